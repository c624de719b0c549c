/*
 * Stand-in for HoloGraphLibrary's BarGraph, which no registry serves: draws each bar in its colour,
 * as high as its value, its value text over it and its name under it, and animates the values to
 * their goals.
 */
package com.echo.holographlibrary;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public class BarGraph extends View {

    private ArrayList<Bar> bars = new ArrayList<>();
    private int duration = 300;
    private Interpolator interpolator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public ArrayList<Bar> getBars() { return bars; }

    public void setBars(ArrayList<Bar> bars) {
        this.bars = bars;
        invalidate();
    }

    public void setDuration(int duration) { this.duration = duration; }

    public void setInterpolator(Interpolator interpolator) { this.interpolator = interpolator; }

    /** Moves every bar from its value to its goal; the text then reads prefix + value + suffix. */
    public void animateToGoalValues() {
        final float[] from = new float[bars.size()];
        for (int i = 0; i < from.length; i++) from[i] = bars.get(i).value;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        if (interpolator != null) animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                for (int i = 0; i < from.length; i++) {
                    Bar bar = bars.get(i);
                    bar.value = from[i] + (bar.goalValue - from[i]) * f;
                    bar.valueString = bar.valuePrefix + Math.round(bar.value) + bar.valueSuffix;
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bars.isEmpty()) return;
        float text = paint.getTextSize() * 1.5f;
        float left = getPaddingLeft(), width = (getWidth() - left - getPaddingRight()) / bars.size();
        float bottom = getHeight() - getPaddingBottom() - text, top = getPaddingTop() + text;
        float max = 100;
        for (Bar bar : bars) max = Math.max(max, bar.getValue());
        for (int i = 0; i < bars.size(); i++) {
            Bar bar = bars.get(i);
            float x = left + width * i, barTop = bottom - (bottom - top) * bar.getValue() / max;
            paint.setColor(bar.color);
            canvas.drawRect(x + width / 5, barTop, x + width * 4 / 5, bottom, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(bar.getValueString(), x + width / 2, barTop - text / 4, paint);
            canvas.drawText(bar.name, x + width / 2, bottom + text * 3 / 4, paint);
        }
    }
}
