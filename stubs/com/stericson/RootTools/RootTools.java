/*
 * Stand-in for RootTools, which no registry serves: runs commands through the device's su found on
 * PATH (on this machine the device stand-in in stubs/device).
 */
package com.stericson.RootTools;

import com.stericson.RootTools.exceptions.RootDeniedException;
import com.stericson.RootTools.execution.CommandCapture;
import com.stericson.RootTools.execution.Shell;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class RootTools {

    /** True when su runs id as uid 0. */
    public static boolean isAccessGiven() {
        return run("id").contains("uid=0");
    }

    /** True when busybox answers inside su. */
    public static boolean isBusyboxAvailable() {
        return run("busybox >/dev/null 2>&1 && echo found").contains("found");
    }

    public static Shell getShell(boolean root) throws IOException, TimeoutException, RootDeniedException {
        if (root && !isAccessGiven()) throw new RootDeniedException("Root Access Denied");
        // Every Shell here runs su, so getShell(false) still gives a root shell, where RootTools
        // would open a plain sh.
        return new Shell();
    }

    private static String run(String line) {
        final StringBuilder output = new StringBuilder();
        new Shell().add(new CommandCapture(0, line) {
            @Override
            public void commandOutput(int id, String text) {
                output.append(text).append('\n');
            }
        });
        return output.toString();
    }
}
