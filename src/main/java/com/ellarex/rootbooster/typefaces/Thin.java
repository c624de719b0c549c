/*
 * A TextView that applies the Roboto-Thin.ttf asset typeface in each of its three constructors, so
 * views built in code or inflated from XML look the same.
 */
package com.ellarex.rootbooster.typefaces;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class Thin extends TextView {

    public Thin(Context context) {
        super(context);
        init();
    }

    public Thin(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Thin(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init();
    }

    /**
     * The font file is read from assets again for every instance.
     */
    private void init() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Roboto-Thin.ttf"));
    }
}
