/*
 * Loads the saved mode into static fields, captures the device defaults, fills the navigation
 * drawer and shows the tutorial fragment. Other classes and the tests read pos, active and
 * mDrawerLayout directly, so they hold valid values only after onCreate has run. Drawer taps are
 * routed by row index, and opening or closing the drawer animates the header bar graph.
 */
package com.ellarex.rootbooster;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The start: a drawer of modes over the tutorial of the mode shown. Choosing a mode asks to
 * activate it in TransparentActivity.
 */
public class MainActivity extends FragmentActivity {

    /** The mode shown, a drawer row. */
    public static int pos;
    /** The saved mode. */
    public static int active;
    /** Set while this activity exists. */
    public static Context MainContext;
    /**
     * Static, so it refers to the layout of the most recently created MainActivity.
     */
    public static DrawerLayout mDrawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MainContext = this;
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Defaults to 4, stock, as BootService and Widget read it.
        active = getSharedPreferences("prefs", Context.MODE_PRIVATE).getInt("active", 4);
        // pos starts out equal to the saved mode and changes only when a mode row is tapped.
        pos = active;
        // Captures the device's default governor and heap values once.
        new DefaultSettings(this);

        // Indexed by row, as DrawerAdapter reads it; the header and dividers have no entry.
        String[] titles = getResources().getStringArray(R.array.navigation_drawer_items_array);
        // There is one slot per drawer row, and slots 0, 1, 5 and 9 stay null, so the adapter must
        // not read an item at those positions. With 11 rows, row 10 is About.
        DrawerItem[] items = new DrawerItem[titles.length];
        items[2] = new DrawerItem(R.drawable.ic_speed, titles[2]);
        items[3] = new DrawerItem(R.drawable.ic_battery, titles[3]);
        items[4] = new DrawerItem(R.drawable.ic_stock, titles[4]);
        items[6] = new DrawerItem(R.drawable.ic_speed, titles[6]);
        items[7] = new DrawerItem(R.drawable.ic_battery, titles[7]);
        items[8] = new DrawerItem(R.drawable.ic_stability, titles[8]);
        items[10] = new DrawerItem(R.drawable.ic_about, titles[10]);

        ListView drawerList = (ListView) findViewById(R.id.left_drawer);
        drawerList.setAdapter(new DrawerAdapter(this, R.layout.drawer_list_item, items));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });

        mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                // Both listeners animate toward the saved mode over 600 ms, not toward the mode
                // shown; only the final flag differs.
                BarFunctions.animateBars(active, 600, DrawerAdapter.barGraph, MainActivity.this, false);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                BarFunctions.animateBars(active, 600, DrawerAdapter.barGraph, MainActivity.this, true);
            }
        });

        showFragment(new MainFragmentTutorial());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainContext = null;
    }

    // The header and the dividers do nothing.
    private void selectItem(int position) {
        if (position == 0 || position == 1 || position == 5 || position == 9)
            return;
        if (position == 10) {
            showFragment(new MainFragmentAbout());
        } else {
            // Only mode rows 2–4 and 6–8 reach here. Tapping row 3, for example, sets pos to 3 and
            // sends the string extra "3".
            pos = position;
            showFragment(new MainFragmentTutorial());
            // Only pos changes now; active and the stored preference stay as they are until the
            // mode is applied later.
            Intent i = new Intent(this, TransparentActivity.class);
            i.putExtra("mode", position + "");
            startActivity(i);
        }
        // Closing an open drawer fires onDrawerClosed, so the bars animate back down.
        mDrawerLayout.closeDrawers();
    }

    private void showFragment(Fragment fragment) {
        // commit is asynchronous, so the new fragment appears only once the main looper runs the
        // transaction.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }
}
