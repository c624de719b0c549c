/*
 * Builds the rows of the navigation drawer list: position 0 is a header holding a bar graph,
 * positions 1, 5 and 9 are section dividers, and all other positions show an icon and name from
 * the DrawerItem at the same index. The header's graph is kept in a static field so other code can
 * reach and animate it, and animateBars here drives it with random goals rather than the per-mode
 * resource values used by BarFunctions.
 */
package com.ellarex.rootbooster;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.echo.holographlibrary.Bar;
import com.echo.holographlibrary.BarGraph;

import java.util.ArrayList;

public class DrawerAdapter extends ArrayAdapter<DrawerItem>{

    Context mContext;
    int layoutResourceId;
    /**
     * Indexed by list position, so it needs entries at the header and divider positions too, even
     * though only item positions read them.
     */
    DrawerItem data[] = null;
    public static BarGraph barGraph;

    public DrawerAdapter(Context mContext, int layoutResourceId, DrawerItem[] data) {

        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
    }

    // This function animates bars
    public static void animateBars(BarGraph barGraph, boolean downToZero) {
        if (barGraph != null) {
                int aCount = 0;
                ArrayList<Bar> points = barGraph.getBars();
                for (Bar bar : points) {
                    if (aCount == 3) {
                        bar.setGoalValue(100f);
                        continue;
                    }
                    if (downToZero)
                        bar.setGoalValue(0f);
                    else {
                        // Math.random() is in [0, 1), so each goal falls in [0, 100).
                        float num = (float) Math.random() * 100f;
                        bar.setGoalValue(num);
                    }
                    bar.setValueSuffix("%");
                    bar.setValuePrefix("+");
                    aCount++;
                }
                // Animate
                barGraph.setDuration(600);
                barGraph.setInterpolator(new AccelerateDecelerateInterpolator());
                barGraph.animateToGoalValues();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;
        // Casting the context to Activity means the adapter must be built with an Activity
        // context.
        LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();

        if (position==0){ //Header, BarFunctions
            row = inflater.inflate(R.layout.drawner_list_current,parent,false);
            // Each time the header row is inflated, the static field is repointed and the bars
            // reset to initBar's starting set, discarding any earlier animation.
            barGraph = (BarGraph)row.findViewById(R.id.bargraph);
            barGraph.setBars(BarFunctions.initBar(mContext));
        }
        else if (position==1 ||position==5 ||position==9 ){
            // Position 1 keeps whatever text the divider layout sets; only 5 and 9 get a label
            // here.
            row = inflater.inflate(R.layout.drawner_list_divider,parent,false);
            TextView txtView = (TextView)row.findViewById(R.id.divider);
            if (position==5)
                txtView.setText(mContext.getResources().getString(R.string.extreme));
            else if (position==9)
                txtView.setText(mContext.getResources().getString(R.string.others));
        }
        else{
            row = inflater.inflate(layoutResourceId, parent, false);
            ImageView imageViewIcon = (ImageView)row.findViewById(R.id.imageViewIcon);
            TextView textViewName = (TextView)row.findViewById(R.id.textViewName);
            View divider = row.findViewById(R.id.divider);
            // The divider line is hidden at 4 and 8, the rows just before a section divider, and
            // at 10.
            if (position==0 || position==4 || position==8 || position==10)//Last item in each list, no divider
                divider.setVisibility(View.GONE);
            DrawerItem objectItem = data[position];
            imageViewIcon.setImageResource(objectItem.icon);
            textViewName.setText(objectItem.name);
        }
        return row;
    }
}
