/*
 * Builds an expandable list of the current mode's texts, measuring each text's rendered height
 * first so rows can be sized. addListItems picks the string array for MainActivity.pos and starts
 * measureTexts. For each text, measureTexts styles it, puts it in measureText, reads the height in
 * a posted run, adds a ListItem and moves on to the next text. Tapping a row toggles it through
 * Aelv, and an ad banner loads at the end.
 */
package com.ellarex.rootbooster;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.leocardz.aelv.library.Aelv;
import com.leocardz.aelv.library.AelvCustomAction;

import java.util.ArrayList;

public class MainFragmentTutorial extends Fragment {

    private View rootView;
    private TextView measureText;

    private SpannableString span;
    private ListAdapter adapter;
    private ArrayList<ListItem> listItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_tutorial, container, false);

        measureText = (TextView) rootView.findViewById(R.id.measureText);
        ListView listView = (ListView) rootView.findViewById(R.id.list);

        listItems = new ArrayList<>();
        // The first measurement is only posted here, and the adapter field is assigned below
        // before that run executes, which lets run() call notifyDataSetChanged.
        addListItems(getActivity());

        adapter = new ListAdapter(getActivity(), R.layout.fragment_list_item, listItems);
        listView.setAdapter(adapter);

        final Aelv aelv = new Aelv(true, 200, listItems,
                listView, adapter, new AelvCustomAction() {
            @Override
            public void onEndAnimation(int position) {
                // Runs after a row finishes opening or closing, and sets the arrow to point up
                // while the row is open.
                ListItem li = listItems.get(position);
                if (li.isOpen())
                    li.setDrawable(R.drawable.up);
                else
                    li.setDrawable(R.drawable.down);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                aelv.toggle(view, position);
            }
        });

        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        return rootView;
    }

    private void addListItems(Context context) {
        TypedArray ta = context.getResources().obtainTypedArray(R.array.mode_texts);
        // mode_texts is an array of array resources, and the entry at MainActivity.pos names the
        // string array for the current mode.
        String[] modeTexts = context.getResources().getStringArray(ta.getResourceId(MainActivity.pos, 0));
        measureTexts(context, modeTexts, 0);
        ta.recycle();
    }

    private void measureTexts(final Context context, final String[] texts, final int i) {
        int lenTitle = 0;

        // lenTitle is the first newline's index, or 0 when there is none, and 0 makes the title
        // spans empty. Example: "Title\nBody\nNote" gives lenTitle 5 and lenSubtitle 10, so
        // "Title" is enlarged and raised and "\nNote" is shrunk to 80%.
        if (texts[i].indexOf("\n") > 0)
            lenTitle = texts[i].indexOf("\n", 0);

        span = new SpannableString(texts[i]);
        span.setSpan(new RelativeSizeSpan(1.100f), 0, lenTitle, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new SuperscriptSpan(), 0, lenTitle, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int lenSubtitle = texts[i].indexOf("\n", lenTitle + 1);
        if (lenSubtitle > lenTitle) {
            span.setSpan(new RelativeSizeSpan(0.800f), lenSubtitle, texts[i].length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        measureText.setText(span);

        // Posting the read gives the TextView time to lay out the new text before getHeight. span
        // and measureText are shared fields, so texts are measured one at a time through this
        // chain.
        measureText.postDelayed(new Runnable() {

            @Override
            public void run() {
                ListItem li = new ListItem(span);

                // A divider passes its measured height plus 5 px for both sizes. Other items pass
                // 40 dp, and 20 dp plus the measured height.
                if (span.toString().startsWith("divider")) {
                    int value = measureText.getHeight();
                    li.setUp(value + 5, value + 5, false);
                } else {
                    int size = MainFragment.convertDiptoPix(40, context);
                    int headerHeight = MainFragment.convertDiptoPix(20, context) + measureText.getHeight();
                    li.setUp(size, headerHeight, false);
                }

                listItems.add(li);

                adapter.notifyDataSetChanged();

                // Each text in the array becomes one item, in array order.
                if (i < texts.length - 1)
                    measureTexts(context, texts, i + 1);


            }
        }, 0);
    }

}
