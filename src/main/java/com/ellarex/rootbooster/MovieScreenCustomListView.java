/*
 * ListView that drops drag moves, so the console cannot be scrolled by touch, while other touch
 * events are handled as usual.
 */
package com.ellarex.rootbooster;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class MovieScreenCustomListView extends ListView {

  public MovieScreenCustomListView(Context context) {
    super(context);
  }

  public MovieScreenCustomListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MovieScreenCustomListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // Returning true marks the move as handled without passing it to the list or its rows.
    if (event.getAction() == MotionEvent.ACTION_MOVE) {
      return true; // consume moves so the list won't scroll
    }
    return super.dispatchTouchEvent(event);
  }
}
