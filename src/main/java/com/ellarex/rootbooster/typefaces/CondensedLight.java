/*
 * A TextView that sets the typeface loaded from the Roboto-Regular.ttf asset in every constructor,
 * so both code and XML layouts get it.
 */
package com.ellarex.rootbooster.typefaces;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CondensedLight extends TextView {

    public CondensedLight(Context context) {
        super(context);
        init();
    }

    public CondensedLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CondensedLight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // A new Typeface is loaded from assets for each view created.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Roboto-Regular.ttf"));
    }
}
