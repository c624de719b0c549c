/*
 * Rewrites the Dalvik heap size in build.prop from the default saved by DefaultSettings.saveHeap,
 * scaled up for the chosen mode. It reads both stored heap values, derives the new size, and for
 * the battery mode queues a root command that remounts /system read-write, edits build.prop with
 * sed and remounts it read-only.
 */
package com.ellarex.rootbooster;

import android.content.Context;
import android.content.SharedPreferences;

import com.stericson.RootTools.RootTools;
import com.stericson.RootTools.exceptions.RootDeniedException;
import com.stericson.RootTools.execution.CommandCapture;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class HeapSizeApply {

    public static void setHeap(Context c, String mode){
        SharedPreferences sp = c.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        try {
            String s_heapSize = sp.getString("getprop dalvik.vm.heapsize", "exception");
            String s_heapMinSize = sp.getString("getprop dalvik.vm.heapgrowthlimit", "exception");

            CommandCapture command = null;
            // If saveHeap never stored a value, the "exception" default fails parseInt and the
            // outer catch ends the call silently.
            int heapSize = Integer.parseInt(s_heapSize);
            int heapMinSize = Integer.parseInt(s_heapMinSize);
            int newHeapSize;
            if (mode.equals("com.rooster.speed")) {
                // Since % binds tighter than + and -, this is a + heapSize - a % 4 with a =
                // (int)(0.2 * heapSize); for 64 that gives 12 + 64 - 0 = 76.
                newHeapSize = (int) (0.2 * heapSize) + heapSize - (int) (0.2 * heapSize) % 4;
                if (newHeapSize < heapMinSize) {
                }
            } else if (mode.equals("com.rooster.battery")) {
                // With heapSize 64, (int)(0.1 * 64) is 6 and 6 % 4 is 2, so the result is 6 + 64 -
                // 2 = 68.
                newHeapSize = (int) (0.1 * heapSize) + heapSize - (int) (0.1 * heapSize) % 4; //ensure multiple of 4

                // Remounts /system read-write, edits the heap size and Wi-Fi scan interval in
                // build.prop with sed, then remounts it read-only.
                if (RootTools.isAccessGiven()) {
                    // The sed pattern replaces any whole line containing dalvik.vm.heapsize= with
                    // the new value plus an m suffix, and sets the Wi-Fi scan interval line to
                    // 150.
                    command = new CommandCapture(
                            0, "mount -o remount,rw -t yaffs2 /dev/block/mtdblock3 /system",
                            "sed -i -r 's/^.*(dalvik.vm.heapsize=).*$/dalvik.vm.heapsize=" + newHeapSize + "m/g' /system/build.prop",
                            "sed -i -r 's/^.*(wifi.supplicant_scan_interval=).*$/wifi.supplicant_scan_interval=150/g' /system/build.prop",
                            "mount -o remount,ro -t yaffs2 /dev/block/mtdblock3 /system"

                    );
                } else if (RootTools.isAccessGiven()) {
                    command = new CommandCapture(
                            0, "mount -o remount,rw -t yaffs2 /dev/block/mtdblock3 /system",
                            "sed -i -r 's/^.*(dalvik.vm.heapsize=).*$/dalvik.vm.heapsize=" + newHeapSize + "m/g' /system/build.prop",
                            "mount -o remount,ro -t yaffs2 /dev/block/mtdblock3 /system"

                    );
                }
                try {
                    // The commands are queued on the root shell; their output and exit code are
                    // not checked.
                    RootTools.getShell(true).add(command);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (TimeoutException e) {
                    e.printStackTrace();
                } catch (RootDeniedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex){}


    }


}
