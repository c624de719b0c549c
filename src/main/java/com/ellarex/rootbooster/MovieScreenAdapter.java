/*
 * Shows each console line as a row in a command-prompt font loaded from assets.
 */
package com.ellarex.rootbooster;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MovieScreenAdapter extends ArrayAdapter<String> {
    Context context; 
    int layoutResourceId;    
    /**
     * Static reference to the list passed to the newest adapter. ArrayAdapter stores that same
     * list, so lines added with add() appear here too.
     */
    static ArrayList<String> lines;
    
    public MovieScreenAdapter(Context context, int layoutResourceId, ArrayList<String> objects) {
        super(context, layoutResourceId, objects);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        lines = objects;
    }
    
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	
        Activity activity = (Activity)context;
        LayoutInflater inflater = activity.getLayoutInflater();
         
        // Inflates a new row and loads the typeface on every call instead of reusing convertView.
        // context must be an Activity for the cast above.
        convertView = inflater.inflate(layoutResourceId, parent, false);
 
        TextView txtView = (TextView)convertView.findViewById(R.id.text);

		Typeface tfCP = Typeface.createFromAsset(context.getAssets(), "windows_command_prompt.ttf");
		
		txtView.setTypeface(tfCP);
		txtView.setText(lines.get(position));
 
        return convertView;
    }
}
