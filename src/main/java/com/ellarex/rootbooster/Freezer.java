/*
 * Force-stops user-installed apps through root: freeze collects candidate packages with getApps
 * and queues one am force-stop command per package on the RootTools root shell. A package
 * qualifies when it is not a system app, not this app, not currently running as a process, and
 * holds the cloud-to-device message receive permission.
 */
package com.ellarex.rootbooster;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.stericson.RootTools.RootTools;
import com.stericson.RootTools.exceptions.RootDeniedException;
import com.stericson.RootTools.execution.CommandCapture;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class Freezer {

    private static void command(String command) {
        try {
            // The command is only queued here; the log line below fires before it completes, and
            // its output and exit code are ignored.
            RootTools.getShell(true).add(new CommandCapture(0, command));
            Log.e("EVENT", command + "\n");

        } catch (IOException e) {
            Log.e("EVENT", "failed to " + command + "\n");

            e.printStackTrace();
        } catch (TimeoutException e) {
            Log.e("EVENT", "timeout " + command + "\n");

            e.printStackTrace();
        } catch (RootDeniedException e) {
            Log.e("EVENT", "rootDenied " + command + "\n");

            e.printStackTrace();
        }

    }

    public static  void freeze(Context c) {

        List<String> list = getApps(c);

        for (String pack : list) {
            command("am force-stop " + pack);
        }

    }

    private static List<String> getApps(Context c){
        PackageManager packageManager = c.getPackageManager();
        List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

        List<String> list = new ArrayList<String>();

        for (ApplicationInfo packageInfo : packages) {
            // The running check compares the app's process name with every running process, and
            // list.contains keeps each package at most once.
            if( (packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                    && !packageInfo.packageName.equals(c.getPackageName())
                    && !isRunningProcess(packageInfo.processName, c)
                    && hasPermission(packageInfo.packageName,packageManager) == true
                    && !list.contains(packageInfo.packageName) )
            {
                list.add(packageInfo.packageName);
            }
        }
        return list;
    }
    public static boolean hasPermission(String packageName, PackageManager packageManager) {
        // Only PERMISSION_GRANTED counts; any other result, including one for an unknown package,
        // gives false.
        if(PackageManager.PERMISSION_GRANTED == packageManager.checkPermission("com.google.android.c2dm.permission.RECEIVE", packageName))
            return true;
        return false;
    }

    private static boolean isRunningProcess(String processName, Context c) {
        boolean running = false;
        ActivityManager manager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);

        // Scans the whole list without stopping early; one matching name is enough for true.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (processName.equals(process.processName)) {
                running = true;
            }
        }
        return running;
    }
}
