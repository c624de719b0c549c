/*
 * Shows a page of support and store links, and labels one button with a RAM tier read from
 * /proc/meminfo. onCreateView binds the views, sorts total memory into ramCategory, sets the
 * matching label and icon, and wires each button to an email chooser or to openStore. The RAM
 * button reads ramCategory when clicked, so the sorting has to run before any click. openStore
 * tries the store app first and falls back to the web store page.
 */
package com.ellarex.rootbooster;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.RandomAccessFile;

public class MainFragmentAbout extends Fragment {

    private View rootView;

    private Button problems, thanks, magnetic, hibernation, battery, ram;
    private TextView ramName;
    private ImageView ramIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_about, container, false);

        problems = (Button) rootView.findViewById(R.id.button2);
        thanks = (Button) rootView.findViewById(R.id.button3);
        magnetic = (Button) rootView.findViewById(R.id.button4);
        hibernation = (Button) rootView.findViewById(R.id.button5);
        battery = (Button) rootView.findViewById(R.id.button6);
        ram = (Button) rootView.findViewById(R.id.button7);
        ramName = (TextView) rootView.findViewById(R.id.textView7);
        ramIcon = (ImageView) rootView.findViewById(R.id.imm);

        // getTotalRAM returns only the digits of the MemTotal line, in kB, for example "1876544".
        String ramD = getTotalRAM();

        long totalMem = Integer.parseInt(ramD);

        // The four kB ranges together cover every value, so ramCategory is set once parsing
        // succeeds. Example: 1876544 fails the first test and passes the second, which gives
        // category 2 and the 2 GB label and icon.
        if (totalMem > 2100000) {
            ramCategory = 3;
            ramName.setText("< 3 GB RAM Booster");
            ramIcon.setImageResource(R.drawable.three);
        }
        if (totalMem <= 2100000 && totalMem >= 1100000) {
            ramCategory = 2;
            ramName.setText("< 2 GB RAM Booster");
            ramIcon.setImageResource(R.drawable.two);
        }

        if (totalMem < 1100000 && totalMem >= 600000) {
            ramCategory = 1;
            ramName.setText("< 1 GB RAM Booster");
            ramIcon.setImageResource(R.drawable.one);
        }

        if (totalMem < 600000) {
            ramCategory = 5;
            ramName.setText("< 512 MB RAM Booster");
            ramIcon.setImageResource(R.drawable.five);
        }

        problems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI keeps the chooser to email apps, and the subject
                // marks the message as a problem report.
                Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, Uri
                        .fromParts("mailto", "support@appmaker.example", null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Root Master PROBLEM");
                startActivity(Intent.createChooser(intent, "Send email..."));
            }
        });

        thanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStore(getActivity().getPackageName());
            }
        });

        magnetic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStore("com.samplesoft.magneticfieldmagnetometer");
            }
        });

        hibernation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStore("com.appmaker.batteryhibernate");
            }
        });

        battery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStore("com.samplesoft.batterysaverlite");
            }
        });

        ram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each category from onCreateView maps to one store listing, and a value other
                // than 1, 2, 3 or 5 opens nothing.
                if (ramCategory == 3) {
                    openStore("com.appmaker.threegbrambooster");
                }
                if (ramCategory == 2) {
                    openStore("com.appmaker.twogbrambooster");
                }
                if (ramCategory == 1) {
                    openStore("com.appmaker.onegbrambooster");
                }
                if (ramCategory == 5) {
                    openStore("com.appmaker.fivehundredmbrambooster");
                }
            }
        });

        return rootView;
    }

    /**
     * Tier code: 3, 2, 1 or 5 for the kB ranges above 2100000, 1100000 to 2100000, 600000 to
     * 1100000 and below 600000. It is 0 until onCreateView sorts the memory.
     */
    int ramCategory = 0;

    /**
     * Only a store app handles the market: scheme. If no activity resolves it, startActivity
     * throws ActivityNotFoundException and the same listing opens as a web page instead.
     */
    private void openStore(String name) {
        try {
            getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + name)));
        } catch (android.content.ActivityNotFoundException anfe) {
            getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + name)));
        }
    }

    /**
     * Reads only the first line of /proc/meminfo. On an IOException it prints the stack trace and
     * returns whatever load held at that point.
     */
    public static String getTotalRAM() {

        RandomAccessFile reader = null;
        String load = null;
        try {
            // the first line of /proc/meminfo holds the total memory in kB
            reader = new RandomAccessFile("/proc/meminfo", "r");
            load = reader.readLine();
            reader.close();

            load = load.replaceAll(":      ", ": ");

            // Removes the label, the spaces and the unit, so "MemTotal: 1876544 kB" becomes
            // "1876544".
            load = load.replaceAll("[^0-9]", "");

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return load;
    }
}
