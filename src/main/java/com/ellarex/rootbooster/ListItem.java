/*
 * Holds one tutorial entry's styled text and arrow drawable, starting with the down arrow; open
 * state and heights come from AelvListItem.
 */
package com.ellarex.rootbooster;

import android.text.SpannableString;

import com.leocardz.aelv.library.AelvListItem;

/**
 * One tutorial entry: its styled text and the arrow shown beside it.
 */
public class ListItem extends AelvListItem {

    SpannableString text;
    int drawable = R.drawable.down;

    public ListItem(SpannableString text) {
        this.text = text;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }
}
