/*
 * An app widget that draws its labels as bitmaps in bundled fonts and opens an activity when one
 * of three buttons is tapped. onUpdate points each button at a broadcast back to this class with
 * its own action string, then reads shared preferences to render the current-mode title and the
 * three button labels. onReceive reads the same three flags and starts TransparentActivity with a
 * mode string. The mode strings are the same indices onUpdate uses into the titles array, so the
 * label a button shows matches the mode it launches.
 */
package com.ellarex.rootbooster;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.RemoteViews;

public class Widget extends AppWidgetProvider {
    /**
     * onReceive compares the incoming intent's action against these strings to tell which button
     * was tapped.
     */
    public static String SPEED_ACTION = "SpeedAction";
    public static String BATTERY_ACTION = "BatteryAction";
    public static String STABILITY_ACTION = "StabilityAction";
    /**
     * Both callbacks reload these from preferences before using them, so nothing relies on values
     * left over from an earlier call.
     */
    private Boolean speed, battery, stability;
    private SharedPreferences prefs;
    private String[] titles;

    /**
     * The cast truncates: 15 dp at density 1.5 gives 22.5, stored as 22.
     */
    private int convertDiptoPix(Context context, float dip){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    /**
     * The bitmap is as wide as the measured text plus padding on both sides, and 4/3 of the text
     * size tall so descenders below the baseline fit. At density 2.0, 15 dp gives pxs 30, padding
     * 3 and height 40.
     */
    private Bitmap getFontBitmap(Context context, String text, int color, float dps, Boolean thin) {
        int pxs = convertDiptoPix(context, dps);
        int textPadding = pxs/9;
        Paint paint=new Paint();
        Typeface font;
        if(thin)
            font=Typeface.createFromAsset(context.getAssets(), "Roboto-Thin.ttf");
        else
            font=Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-Regular.ttf");
        paint.setAntiAlias(true);
        paint.setTypeface(font);
        paint.setColor(color);
        paint.setTextSize(pxs);
        int width = (int) (paint.measureText(text) + textPadding*2);
        int height = (int) (pxs/0.75);
        // ARGB_4444 keeps an alpha channel, so the area around the glyphs stays transparent.
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(image);
        // The y value is the baseline, so drawing at pxs leaves the lower quarter of the height
        // for descenders.
        canvas.drawText(text, textPadding, pxs, paint);
        return image;
    }

    private void launch (Context context, String mode){
        Intent i = new Intent();
        i.setClassName("com.ellarex.rootbooster", "com.ellarex.rootbooster.TransparentActivity");
        i.putExtra("mode", mode);
        // NEW_TASK is required when starting an activity from a receiver context rather than an
        // activity, and CLEAR_TASK drops any activities already in that task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }

    protected PendingIntent getPendingSelfIntent(Context context, String action) {
        Intent intent = new Intent(context, getClass());
        intent.setAction(action);
        // All three use request code 0, but their actions differ, so the system keeps three
        // separate PendingIntents instead of reusing one.
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class handles the standard widget broadcasts, such as dispatching updates to
        // onUpdate. The custom actions below fall through to this code.
        super.onReceive(context, intent);

        String action = intent.getAction();
        prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        speed = prefs.getBoolean("com.rooster.speed", false);
        battery = prefs.getBoolean("com.rooster.battery", false);
        stability = prefs.getBoolean("com.rooster.stability", false);

        // Each button launches one of two modes chosen by its flag: speed picks 6 or 2, stability
        // 8 or 4, battery 7 or 3. An action matching none of the three launches nothing.
        if(action.equals(SPEED_ACTION)){
            if (speed)
                launch(context, "6");
            else
                launch(context, "2");
        } else if (action.equals(STABILITY_ACTION)){
            if (stability)
                launch(context, "8");
            else
                launch(context, "4");
        } else if(action.equals(BATTERY_ACTION)){
            if (battery)
                launch(context, "7");
            else
                launch(context, "3");
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);

        for (int appWidgetId : appWidgetIds) {

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);

            // Register click event for the Speed, Battery and Stability PendingIntent
            views.setOnClickPendingIntent(R.id.speed, getPendingSelfIntent(context, SPEED_ACTION));
            views.setOnClickPendingIntent(R.id.battery, getPendingSelfIntent(context, BATTERY_ACTION));
            views.setOnClickPendingIntent(R.id.stability, getPendingSelfIntent(context, STABILITY_ACTION));

            titles = context.getResources().getStringArray(R.array.navigation_drawer_items_array);

            int value;

            // Getting current mode and rendering its title as a white bitmap
            prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
            // If "active" has never been stored, index 4 is used, the same title as the stability
            // button's unset label.
            int active = prefs.getInt("active", 4);
            String currMode = titles[active];
            Bitmap currModeBit = getFontBitmap(context, currMode, Color.parseColor("#ffffff"), 40,true);
            views.setImageViewBitmap(R.id.currMode, currModeBit);

            // Getting the states of the three buttons and rendering their titles as dark bitmaps
            speed = prefs.getBoolean("com.rooster.speed", false);
            battery = prefs.getBoolean("com.rooster.battery", false);
            stability = prefs.getBoolean("com.rooster.stability", false);

            // These indices pick the label text and match the mode strings onReceive sends for the
            // same flag state.
            if(speed)
                value = 6;
            else
                value = 2;
            String speedWord = titles[value];
            // The colour is black with alpha 0xA0, so the labels appear as semi-transparent dark
            // text.
            Bitmap SpeedBit = getFontBitmap(context, speedWord, Color.parseColor("#A0000000"), 15,false);
            views.setImageViewBitmap(R.id.text1, SpeedBit);

            if(battery)
                value = 7;
            else
                value = 3;
            String batteryWord = titles[value];
            Bitmap BatteryBit = getFontBitmap(context, batteryWord, Color.parseColor("#A0000000"), 15,false);
            views.setImageViewBitmap(R.id.text2, BatteryBit);

            if(stability)
                value = 8;
            else
                value = 4;
            String stabilityWord = titles[value];
            Bitmap StabilityBit = getFontBitmap(context, stabilityWord, Color.parseColor("#A0000000"), 15,false);
            views.setImageViewBitmap(R.id.text3, StabilityBit);

            // Update this widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }

    }

}
