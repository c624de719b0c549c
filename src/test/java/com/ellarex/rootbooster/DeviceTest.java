/*
 * Calls the root jobs directly, without any screen: governor choice, build.prop heap edits, the
 * app freezer, defaults backup and restore, and the boot path. Each test checks the files and the
 * log left in the device folder. Every test starts from a freshly reset folder with external
 * storage mounted. install is also used by AppTest to place apps on the shadow package manager.
 */
package com.ellarex.rootbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/** The root jobs, on the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    private static final String GOVERNOR = Device.CPU + "scaling_governor";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same prefs file the app uses; tests seed it with commit before calling a job.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);

    @Before
    public void setUp() throws Exception {
        Device.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Installs a package that asks for the push-message permission, granted or not. */
    static void install(String name, int flags, boolean granted) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.processName = name;
        info.applicationInfo.flags = flags;
        info.requestedPermissions = new String[] {"com.google.android.c2dm.permission.RECEIVE"};
        // Grant flags line up index by index with requestedPermissions, so one flag covers the one
        // permission asked for.
        info.requestedPermissionsFlags = new int[] {granted ? PackageInfo.REQUESTED_PERMISSION_GRANTED : 0};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void governorModesWriteTheirGovernor() throws Exception {
        // With the default governor list, speed takes performance, battery conservative, stability
        // interactive, and stock the saved default.
        assertEquals("ondemand interactive conservative performance", GovernorApply.getGovs());
        GovernorApply.speed(context);
        assertEquals("performance", GovernorApply.currGov());
        GovernorApply.battery(context);
        assertEquals("conservative", Device.read(GOVERNOR));
        GovernorApply.stability(context);
        assertEquals("interactive", Device.read(GOVERNOR));
        prefs.edit().putString("defaultGovernor", "ondemand").commit();
        GovernorApply.stock(context);
        assertEquals("ondemand", Device.read(GOVERNOR));
    }

    @Test
    public void governorsAreTakenInOrderElseTheSavedDefault() throws Exception {
        // With a different list, each mode takes the first governor from its own order that is
        // present, giving smartassV2 for stability and wheatley for battery.
        Device.write(Device.CPU + "scaling_available_governors", "smartass interactive smartassV2 lagfree wheatley");
        GovernorApply.stability(context);
        assertEquals("smartassV2", Device.read(GOVERNOR));
        GovernorApply.battery(context);
        assertEquals("wheatley", Device.read(GOVERNOR));

        // When none of a mode's governors is listed, the saved defaultGovernor is written instead.
        Device.write(Device.CPU + "scaling_available_governors", "userspace");
        prefs.edit().putString("defaultGovernor", "powersave").commit();
        GovernorApply.speed(context);
        assertEquals("powersave", Device.read(GOVERNOR));
    }

    @Test
    public void batteryHeapEditsBuildProp() throws Exception {
        // Battery mode rewrites heapsize to 280m from the stored 256, keeps the growth limit at
        // 128m and appends a Wi-Fi scan interval. The log shows system remounted read-write before
        // the edit and read-only after it.
        prefs.edit().putString("getprop dalvik.vm.heapsize", "256").putString("getprop dalvik.vm.heapgrowthlimit", "128").commit();
        HeapSizeApply.setHeap(context, "com.rooster.battery");
        assertEquals("ro.product.model=Device stand-in\ndalvik.vm.heapsize=280m\ndalvik.vm.heapgrowthlimit=128m\n"
                + "wifi.supplicant_scan_interval=150", Device.read("system/build.prop"));
        assertEquals("mount -o remount,rw -t yaffs2 /dev/block/mtdblock3 " + Device.DIR + "/system\n"
                + "mount -o remount,ro -t yaffs2 /dev/block/mtdblock3 " + Device.DIR + "/system", Device.read("log"));
    }

    @Test
    public void heapDoesNothingUntilBothValuesAreStored() throws Exception {
        // Only the heap size is stored, so setHeap returns without touching the device and the log
        // stays empty.
        prefs.edit().putString("getprop dalvik.vm.heapsize", "256").commit();
        HeapSizeApply.setHeap(context, "com.rooster.battery");
        assertEquals("", Device.read("log"));
    }

    @Test
    public void freezerForceStopsOnlyEligibleUserApps() throws Exception {
        install("com.example.chat", 0, true);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM, true);
        install("com.example.quiet", 0, false);
        install("com.example.running", 0, true);
        install(context.getPackageName(), 0, true);
        // Of the five apps only com.example.chat is stopped, because the others are a system app,
        // lack the granted permission, are running, or are this app.
        ActivityManager.RunningAppProcessInfo running = new ActivityManager.RunningAppProcessInfo();
        running.processName = "com.example.running";
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(running));

        Freezer.freeze(context);
        assertEquals("am force-stop com.example.chat", Device.read("log"));
    }

    @Test
    public void defaultsComeBackFromTheBackupFile() throws Exception {
        // A backup file on external storage is read back into prefs, one key:value pair per line.
        Files.write(new File(Environment.getExternalStorageDirectory(), "RootBoosterBackupData").toPath(),
                "defaultGovernor:interactive\ngetprop dalvik.vm.heapsize:512\ngetprop dalvik.vm.heapgrowthlimit:192\n".getBytes());
        new DefaultSettings(context);
        assertEquals("interactive", prefs.getString("defaultGovernor", null));
        assertEquals("512", prefs.getString("getprop dalvik.vm.heapsize", null));
        assertEquals("192", prefs.getString("getprop dalvik.vm.heapgrowthlimit", null));
    }

    @Test
    public void restoreWithoutBackupFileLeavesPrefs() {
        prefs.edit().putString("defaultGovernor", "ondemand").commit();
        assertFalse(new DefaultSettings(context).restoreSP());
        assertEquals("ondemand", prefs.getString("defaultGovernor", null));
    }

    @Test
    public void bootReappliesSavedMode() throws Exception {
        prefs.edit().putInt("active", 3).commit();
        // The boot broadcast starts BootService. Run by hand, the service reapplies the saved mode
        // 3, battery, which writes conservative.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppTest.idle(100);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BootService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(BootService.class, service).create().startCommand(0, 1);
        assertEquals("conservative", Device.read(GOVERNOR));
    }
}
