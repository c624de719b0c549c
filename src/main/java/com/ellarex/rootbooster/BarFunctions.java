/*
 * Builds and animates the three-bar graph of mode gains: initBar creates the starting bars, and
 * animateBars later moves every bar toward goal values taken from per-mode integer arrays in
 * resources, or down to zero.
 */
package com.ellarex.rootbooster;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.echo.holographlibrary.Bar;
import com.echo.holographlibrary.BarGraph;

import java.util.ArrayList;

public class BarFunctions {

    // This function animates bars
    public static void animateBars(int modeNumber, int animDuration, BarGraph barGraph, Context context, boolean downToZero) {
        if (barGraph != null && context != null) {
            // mode_percents is a typed array whose entries point to other int-array resources;
            // modeNumber picks one, and getResourceId returns 0 when that entry is missing or not
            // a resource, which leaves aPercent null and skips all animation.
            TypedArray aTypedArray = context.getResources().obtainTypedArray(R.array.mode_percents);
            int aResourceID = aTypedArray.getResourceId(modeNumber, 0);
            int[] aPercent = null;
            if (aResourceID > 0) {
                aPercent = context.getResources().getIntArray(aResourceID);
            }
            // The typed array must be recycled after use; aPercent no longer depends on it.
            aTypedArray.recycle();
            if (aPercent != null) {
                int aCount = 0;
                ArrayList<Bar> points = barGraph.getBars();
                for (Bar bar : points) {
                    // aCount advances only on the first three bars, so from the fourth bar on it
                    // stays at 3 and every later bar gets a goal of 100 with no prefix or suffix;
                    // the first bar reads aPercent[0], the second aPercent[1], the third
                    // aPercent[2].
                    if (aCount == 3) {
                        bar.setGoalValue(100f);
                        continue;
                    }
                    if (downToZero)
                        bar.setGoalValue(0f);
                    else
                        bar.setGoalValue(aPercent[aCount]);
                    bar.setValueSuffix("%");
                    bar.setValuePrefix("+");
                    aCount++;
                }
                // Animate
                barGraph.setDuration(animDuration);
                barGraph.setInterpolator(new AccelerateDecelerateInterpolator());
                barGraph.animateToGoalValues();
            }
        }
    }

    public static ArrayList<Bar> initBar(Context mContext) {

        Resources resources = mContext.getResources();
        ArrayList<Bar> points = new ArrayList<>();

        Bar s = new Bar();
        s.setColor(resources.getColor(R.color.light_blue));
        s.setName(mContext.getResources().getString(R.string.speed));
        // Every bar starts at value 1 with the label text +0%, so the graph reads as no gain until
        // animateBars sets goals.
        s.setValue(1);
        s.setValueString("+0%");
        points.add(s);
        Bar b = new Bar();
        b.setColor(resources.getColor(R.color.green_light));
        b.setName(mContext.getResources().getString(R.string.battery));
        b.setValue(1);
        b.setValueString("+0%");
        points.add(b);
        Bar st = new Bar();
        st.setColor(resources.getColor(R.color.purple));
        st.setValue(1);
        st.setValueString("+0%");
        st.setName(mContext.getResources().getString(R.string.stability));
        points.add(st);

        return points;
    }

}
