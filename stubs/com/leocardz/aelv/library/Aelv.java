/*
 * Stand-in for Aelv (animated expandable ListView), which no registry serves: toggle opens a
 * closed item or closes an open one (and, as an accordion, closes the others), moving its height
 * over the duration.
 */
package com.leocardz.aelv.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class Aelv {

    private final boolean accordion;
    private final int duration;
    private final ArrayList<? extends AelvListItem> items;
    private final ArrayAdapter<?> adapter;
    private final AelvCustomAction action;

    public Aelv(boolean accordion, int duration, ArrayList<? extends AelvListItem> items, ListView listView,
                ArrayAdapter<?> adapter, AelvCustomAction action) {
        this.accordion = accordion;
        this.duration = duration;
        this.items = items;
        this.adapter = adapter;
        this.action = action;
    }

    public void toggle(View view, int position) {
        AelvListItem item = items.get(position);
        item.open = !item.open;
        if (accordion && item.open) {
            for (int i = 0; i < items.size(); i++) {
                if (i != position && items.get(i).open) {
                    items.get(i).open = false;
                    animate(items.get(i), i);
                }
            }
        }
        animate(item, position);
    }

    private void animate(final AelvListItem item, final int position) {
        ValueAnimator animator = ValueAnimator.ofInt(item.currentHeight,
                item.open ? item.expandedHeight : item.collapsedHeight);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                item.currentHeight = (Integer) animation.getAnimatedValue();
                adapter.notifyDataSetChanged();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                action.onEndAnimation(position);
                adapter.notifyDataSetChanged();
            }
        });
        animator.start();
    }
}
