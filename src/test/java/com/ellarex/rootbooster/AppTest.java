/*
 * Drives the app's screens under Robolectric against a device folder that Device resets before
 * each test. The tests check views, saved preferences, started intents and the files the root jobs
 * leave behind. Helpers start MainActivity and advance the main looper by a set time so that
 * animations and posted work finish, and click finds a button by its label anywhere in a view
 * tree. Several checks read the static fields of MainActivity and DrawerAdapter, so each test
 * starts its own activity first. MovieScreen runs get 15 seconds of looper time so all their
 * stages play out.
 */
package com.ellarex.rootbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.appwidget.AppWidgetManager;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.echo.holographlibrary.Bar;
import com.echo.holographlibrary.BarGraph;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

/** The screens, from MainActivity's start on. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The same application the app runs in, so its "prefs" file is the one the code reads and
     * writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // External storage is mounted so that the defaults backup file can be written there and
        // read back, as the start test checks.
        Device.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    static void idle(int millis) {
        // Moves the main looper's clock forward by millis and runs everything that falls due,
        // which is how animations and delayed posts complete here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    /**
     * setupActivity takes the activity through create, start and resume to visible. The 500 ms
     * idle then lets the fragment transaction and the first animations finish.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle(500);
        return activity;
    }

    private View row(Activity activity, int position) {
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // Asks the adapter for a new row view rather than reading the ListView's children, so rows
        // that are not laid out can still be checked.
        return drawer.getAdapter().getView(position, null, drawer);
    }

    /** Clicks the button that shows the text, anywhere under root. */
    static boolean click(View root, String text) {
        // Searches depth first and returns the first matching button's performClick result, which
        // is true only if a listener handled it. It returns false when no button shows the text.
        if (root instanceof Button && text.equals(((Button) root).getText().toString()))
            return root.performClick();
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                if (click(((ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void startShowsDrawerAndTutorialAndCapturesDefaults() throws Exception {
        MainActivity activity = start();

        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // There are eleven rows: the bar-graph header at 0, dividers at 1, 5 and 9, modes at 2–4
        // and 6–8, and About at 10. The header child is the same static barGraph the drawer
        // listeners animate.
        assertEquals(11, drawer.getAdapter().getCount());
        assertSame(drawer.getChildAt(0), DrawerAdapter.barGraph);
        assertEquals("+0%", DrawerAdapter.barGraph.getBars().get(0).getValueString());
        assertEquals("Standard", ((TextView) row(activity, 1).findViewById(R.id.divider)).getText().toString());
        assertEquals("Extreme", ((TextView) row(activity, 5).findViewById(R.id.divider)).getText().toString());
        View speed = row(activity, 2);
        assertEquals("Speed", ((TextView) speed.findViewById(R.id.textViewName)).getText().toString());
        assertEquals(R.drawable.ic_speed, shadowOf(((ImageView) speed.findViewById(R.id.imageViewIcon)).getDrawable()).getCreatedFromResId());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MainFragmentTutorial);

        // The captured defaults are the device folder's governor, heap size and growth limit,
        // saved under their getprop keys. They are then written to a backup file in external
        // storage as key:value lines.
        assertEquals("ondemand", prefs().getString("defaultGovernor", null));
        assertEquals("256", prefs().getString("getprop dalvik.vm.heapsize", null));
        assertEquals("128", prefs().getString("getprop dalvik.vm.heapgrowthlimit", null));
        String backup = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "RootBoosterBackupData").toPath()));
        assertEquals("defaultGovernor:ondemand\ngetprop dalvik.vm.heapsize:256\ngetprop dalvik.vm.heapgrowthlimit:128\n", backup);
    }

    @Test
    public void drawerBarsAnimateToActiveModeAndDown() {
        // Saved before start, so onCreate reads active as 2 instead of the default 4.
        prefs().edit().putInt("active", 2).commit();
        MainActivity activity = start();
        assertSame(((ListView) activity.findViewById(R.id.left_drawer)).getChildAt(0), DrawerAdapter.barGraph);
        MainActivity.mDrawerLayout.openDrawer(Gravity.LEFT);
        // Steps about 1.6 s in 16 ms frames and calls computeScroll each time, so the drawer's
        // settle animation reaches fully open and onDrawerOpened fires.
        for (int i = 0; i < 100; i++) {
            idle(16);
            MainActivity.mDrawerLayout.computeScroll();
        }
        idle(1000);
        ArrayList<Bar> bars = DrawerAdapter.barGraph.getBars();
        assertEquals(35f, bars.get(0).getValue(), 0.01);
        assertEquals(5f, bars.get(1).getValue(), 0.01);
        assertEquals("+15%", bars.get(2).getValueString());

        // Called directly with the closing flag to check that the bars return to "+0%" without
        // going through the drawer.
        DrawerAdapter.animateBars(DrawerAdapter.barGraph, true);
        idle(1000);
        assertEquals("+0%", bars.get(0).getValueString());
    }

    @Test
    public void barsStayWhenModeHasNoPercents() {
        // This graph is built outside any activity, and its bars start at value 1. Row 5 is a
        // divider, so animating to it must leave them at 1.
        BarGraph graph = new BarGraph(context, null);
        graph.setBars(BarFunctions.initBar(context));
        BarFunctions.animateBars(5, 100, graph, context, false);
        idle(500);
        assertEquals(1f, graph.getBars().get(0).getValue(), 0.01);
    }

    @Test
    public void tutorialEntryOpensAndClosesOnTap() {
        MainActivity activity = start();
        ListView list = (ListView) activity.findViewById(R.id.list);
        // With nothing saved the mode defaults to 4, so the tutorial has one entry per string in
        // stock_texts.
        assertEquals(context.getResources().getStringArray(R.array.stock_texts).length, list.getAdapter().getCount());
        ListItem first = (ListItem) list.getAdapter().getItem(0);
        assertTrue(first.text.toString().startsWith("Stock\n"));

        // Each tap toggles the entry through the expanding list. After 500 ms the entry's open
        // state and its arrow drawable, up or down, have both flipped.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle(500);
        assertTrue(first.isOpen());
        assertEquals(R.drawable.up, first.drawable);
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle(500);
        assertFalse(first.isOpen());
        assertEquals(R.drawable.down, first.drawable);
        // The tutorial layout also carries an ad view.
        assertNotNull(activity.findViewById(R.id.adView));
    }

    @Test
    public void choosingModeConfirmsAndStartsMovieScreen() {
        MainActivity activity = start();
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // The clicked view can be null because MainActivity's listener uses only the position.
        drawer.performItemClick(null, 3, 3);
        assertEquals(3, MainActivity.pos);
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        assertEquals("3", confirm.getStringExtra("mode"));

        // The dialog title comes from a custom view, here "Battery" for mode 3. Activate starts
        // MovieScreen and passes the same mode string on.
        TransparentActivity dialog = Robolectric.buildActivity(TransparentActivity.class, confirm).setup().get();
        View window = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        assertEquals("Battery", ((TextView) window.findViewById(R.id.title)).getText().toString());
        assertTrue(click(window, "Activate"));
        Intent movie = shadowOf(dialog).getNextStartedActivity();
        assertEquals(MovieScreen.class.getName(), movie.getComponent().getClassName());
        assertEquals("3", movie.getStringExtra("mode"));

        // A second instance built from the same intent checks that Cancel finishes the activity.
        TransparentActivity cancelled = Robolectric.buildActivity(TransparentActivity.class, confirm).setup().get();
        assertTrue(click(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "Cancel"));
        assertTrue(cancelled.isFinishing());

        // Recreated, for example on rotation, the dialog asks for the same mode.
        Robolectric.buildActivity(TransparentActivity.class, confirm).setup().recreate();
        assertEquals("Battery", ((TextView) ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView().findViewById(R.id.title)).getText().toString());
    }

    private Typeface font(String asset) {
        return Typeface.createFromAsset(context.getAssets(), asset);
    }

    @Test
    public void consoleViewsUseTheirFontsAndDoNotScroll() {
        // Started without a mode extra only to host the console list, whose adapter is then
        // replaced with 100 lines.
        MovieScreen screen = Robolectric.buildActivity(MovieScreen.class).setup().get();
        ArrayList<String> lines = new ArrayList<>();
        for (int i = 0; i < 100; i++) lines.add("line " + i);
        MovieScreenCustomListView lv = (MovieScreenCustomListView) screen.findViewById(R.id.lv);
        lv.setAdapter(new MovieScreenAdapter(screen, R.layout.movie_screen_list_item, lines));
        lv.setStackFromBottom(false);
        lv.layout(0, 0, 320, 400);
        TextView line = (TextView) lv.getAdapter().getView(0, null, lv);
        assertEquals("line 0", line.getText().toString());
        assertEquals(font("windows_command_prompt.ttf"), line.getTypeface());

        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 350, 0));
        for (int y = 330; y > 0; y -= 20)
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 350 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 0, 0));
        assertEquals(0, lv.getFirstVisiblePosition());

        MainActivity activity = start();
        // Drawer mode names use Roboto Regular and divider titles use Roboto Thin, both loaded
        // from the app's assets.
        assertEquals(font("Roboto-Regular.ttf"), ((TextView) row(activity, 2).findViewById(R.id.textViewName)).getTypeface());
        assertEquals(font("Roboto-Thin.ttf"), ((TextView) row(activity, 1).findViewById(R.id.divider)).getTypeface());
    }

    /**
     * Builds MovieScreen with an optional mode extra, where null leaves the extra out entirely. It
     * then idles 15 s so every stage and the final title have run.
     */
    private MovieScreen movie(String mode) {
        Intent intent = new Intent(context, MovieScreen.class);
        if (mode != null) intent.putExtra("mode", mode);
        MovieScreen screen = Robolectric.buildActivity(MovieScreen.class, intent).setup().get();
        idle(15000);
        return screen;
    }

    @Test
    public void movieScreenPlaysStagesAppliesModeAndOffersReboot() throws Exception {
        MovieScreen screen = movie("2");
        assertEquals("Success", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        // The first console line must equal the first line of the host's /proc/cpuinfo, so this
        // test needs a host that has that file.
        String cpuinfo = new String(Files.readAllBytes(new File("/proc/cpuinfo").toPath())).split("\n")[0];
        assertEquals(cpuinfo, ((ListView) screen.findViewById(R.id.lv)).getAdapter().getItem(0));
        assertEquals("performance", Device.read(Device.CPU + "scaling_governor"));

        // The button stores the mode as active, both in prefs and in the static field, and then
        // shows a dialog. Pressing Reboot there leaves "reboot" in the device log.
        screen.findViewById(R.id.button).performClick();
        assertEquals(2, prefs().getInt("active", 4));
        assertEquals(2, MainActivity.active);
        assertTrue(click(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "Reboot"));
        assertEquals("reboot", Device.read("log"));
    }

    @Test
    public void movieScreenLaterRefreshesWidgetAndCloses() {
        MovieScreen screen = movie("8");
        screen.findViewById(R.id.button).performClick();
        assertTrue(click(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "Later"));
        assertTrue(screen.isFinishing());
        // Later finishes the screen, and the first broadcast sent is a widget update.
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void movieScreenModesPickTheirTweaks() throws Exception {
        // The freezer stops a user app that holds the granted push permission. Mode 6 writes
        // performance and also force-stops that app.
        DeviceTest.install("com.example.chat", 0, true);
        movie("6");
        assertEquals("performance", Device.read(Device.CPU + "scaling_governor"));
        assertEquals("am force-stop com.example.chat", Device.read("log"));

        // No numeric mode falls back to stock: the saved governor, and no app stopped.
        prefs().edit().putString("defaultGovernor", "powersave").commit();
        movie(null);
        assertEquals("powersave", Device.read(Device.CPU + "scaling_governor"));
        assertEquals("am force-stop com.example.chat", Device.read("log"));

        // Recreated, for example on rotation, the screen keeps the chosen mode.
        Robolectric.buildActivity(MovieScreen.class, new Intent(context, MovieScreen.class).putExtra("mode", "7")).setup().recreate();
        // The 15 s idle covers the recreated instance's stages; mode 7 ends on the conservative
        // governor.
        idle(15000);
        assertEquals("conservative", Device.read(Device.CPU + "scaling_governor"));
    }

    private Intent tap(int button) {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // Hosts a widget through the shadow manager, and both image views must already have
        // content before any tap.
        View widget = widgets.getViewFor(widgets.createWidget(Widget.class, R.layout.widget));
        assertNotNull(((BitmapDrawable) ((ImageView) widget.findViewById(R.id.currMode)).getDrawable()).getBitmap());
        assertNotNull(((ImageView) widget.findViewById(R.id.text1)).getDrawable());
        // The 100 ms idle lets anything the tap posts run before the next started activity is
        // read.
        widget.findViewById(button).performClick();
        idle(100);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void widgetTapLaunchesConfirmation() {
        Intent launched = tap(R.id.speed);
        assertEquals(TransparentActivity.class.getName(), launched.getComponent().getClassName());
        // The Speed button asks for mode 2, the same row number the drawer uses.
        assertEquals("2", launched.getStringExtra("mode"));
    }

    @Test
    public void widgetFlagsPickExtremeModes() {
        // With both flags set, the battery and stability buttons pick the Extreme rows, 7 and 8.
        prefs().edit().putBoolean("com.rooster.battery", true).putBoolean("com.rooster.stability", true).commit();
        assertEquals("7", tap(R.id.battery).getStringExtra("mode"));
        assertEquals("8", tap(R.id.stability).getStringExtra("mode"));
    }

    @Test
    public void aboutShowsRamTierAndOpensStorePages() {
        MainActivity activity = start();
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 10, 10);
        // Row 10 swaps in the About fragment, and the idle lets that transaction commit before its
        // views are read.
        idle(500);
        // The machines have 24 GiB: the top tier.
        assertEquals("< 3 GB RAM Booster", ((TextView) activity.findViewById(R.id.textView7)).getText().toString());
        assertEquals(R.drawable.three, shadowOf(((ImageView) activity.findViewById(R.id.imm)).getDrawable()).getCreatedFromResId());

        // The first button opens a store page by a market link. The second wraps a mail intent,
        // which the test unwraps from EXTRA_INTENT.
        activity.findViewById(R.id.button7).performClick();
        assertEquals("market://details?id=com.appmaker.threegbrambooster", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.button2).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@appmaker.example", mail.getData().getSchemeSpecificPart());

        // With no store app, the web page opens.
        String web = "http://play.google.com/store/apps/details?id=com.ellarex.rootbooster";
        // checkActivities makes startActivity throw when nothing resolves the intent. With only a
        // browser registered for the web address, the store link fails and the web page is opened
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        activity.findViewById(R.id.button3).performClick();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
