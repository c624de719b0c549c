/*
 * Converts a density-independent length to screen pixels using the context's display metrics,
 * truncating the fraction.
 */
package com.ellarex.rootbooster;

import android.content.Context;
import android.util.TypedValue;

public class MainFragment {

    public static int convertDiptoPix(int dip, Context context){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }
}
