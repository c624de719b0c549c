package com.ellarex.rootbooster;

import android.content.Context;
import android.util.TypedValue;

public class MainFragment {

    public static int convertDiptoPix(int dip, Context context){
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
        return pixels;
    }
}
