/*
 * Builds rows for a list whose entries grow and shrink. Each row takes the entry's text and arrow
 * image, and its height comes from the entry's current height, so an expanding animation resizes
 * rows by changing that height.
 */
package com.ellarex.rootbooster;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Tutorial rows at each entry's current height. Divider entries show neither text nor arrow.
 */
public class ListAdapter extends ArrayAdapter<ListItem> {

    Context context;
    int layoutResourceId;

    public ListAdapter(Context context, int layoutResourceId, ArrayList<ListItem> items) {
        super(context, layoutResourceId, items);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused. The context must be
        // an Activity or the cast throws.
        View row = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);
        ListItem item = getItem(position);
        // Any entry whose text begins with "divider", such as "divider2", blanks the text and
        // removes the arrow from the layout.
        boolean divider = item.text.toString().startsWith("divider");

        TextView text = (TextView) row.findViewById(R.id.text);
        ImageView arrow = (ImageView) row.findViewById(R.id.arrow);
        text.setText(divider ? "" : item.text);
        arrow.setImageResource(item.drawable);
        arrow.setVisibility(divider ? View.GONE : View.VISIBLE);

        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, item.getCurrentHeight()));
        return row;
    }
}
