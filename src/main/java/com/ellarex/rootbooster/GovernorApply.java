/*
 * Switches the CPU frequency governor through root shell commands that read and write cpu0's
 * cpufreq files. Each mode method reads the available governors list, writes the first name from
 * its own preference order that appears there, and otherwise falls back to stock, which restores
 * the governor DefaultSettings saved. Every call spawns a separate su process via runAsRoot, which
 * blocks until that shell exits.
 */
package com.ellarex.rootbooster;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class GovernorApply {

    public static void battery(Context c) {
        String av_gov = getGovs();
        // Checks use contains on the whole space-separated list, so a name also matches inside a
        // longer one and the first hit in this order wins; an empty list, as runAsRoot returns
        // when su cannot start, matches nothing and falls to stock.
        if (av_gov.contains("conservative")) {
            runAsRoot("echo \"conservative\" >" + " /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
        } else if (av_gov.contains("wheatley")) {
            runAsRoot("echo \"wheatley\" >" + " /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
        } else if (av_gov.contains("ondemandx")) {
            runAsRoot("echo \"ondemandx\" >" + " /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
        } else if (av_gov.contains("smoothass")) {
            runAsRoot("echo \"smoothass\" >" + " /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
        } else if (av_gov.contains("lagfree")) {
            runAsRoot("echo \"lagfree\" >" + " /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
        } else if (av_gov.contains("scary")) {
            runAsRoot("echo \"scary\" >" + " /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
        } else if (av_gov.contains("smartassV2")) {
            runAsRoot("echo \"smartassV2\" >" + " /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
        } else {
            stock(c);
        }

    }

    public static String currGov() {
        // Output lines are joined without separators, so this returns the bare governor name with
        // no trailing newline, such as ondemand.
        return runAsRoot("cat" + " /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
    }

    public static String getGovs() {
        return runAsRoot("cat" + " /sys/devices/system/cpu/cpu0/cpufreq/scaling_available_governors\n");
    }

    public static void speed(Context c) {
        String av_gov = getGovs();
        if (av_gov.contains("performance")) {
            runAsRoot("echo \"performance\" >" + " /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
        } else {
            stock(c);
        }
    }

    // Runs the given commands in a root shell and returns its output
    private static String runAsRoot(String comm) {
        String output = "";
        try {
            // Runs su with no arguments and feeds the command over stdin, followed by exit so the
            // shell ends and waitFor can return.
            Process su = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(su.getOutputStream());
            os.writeBytes(comm);
            os.writeBytes("exit\n");
            os.flush();
            try {
                // Output is read only after the process exits, and only stdout is read, so errors
                // from the command leave output empty.
                su.waitFor();
            } catch (InterruptedException e) {
                e.printStackTrace();
                // On interruption output starts as failed, and any lines read afterwards are
                // appended to that text.
                output = "failed";
            }
            BufferedReader br = new BufferedReader(new InputStreamReader(su.getInputStream()));

            String line = null;
            while ((line = br.readLine()) != null && line != "") {
                output += line;
            }
            su.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return output;
    }

    public static void stability(Context c) {
        String av_gov = getGovs();
        // smartassV2 and interactivex are checked before smartass and interactive because the
        // shorter names also match inside them; with a list of interactive ondemand smartassV2 the
        // result is smartassV2.
        if (av_gov.contains("smartassV2")) {
            runAsRoot("echo \"smartassV2\" >" + " /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
        } else if (av_gov.contains("interactivex")) {
            runAsRoot("echo \"interactivex\" >" + " /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
        } else if (av_gov.contains("smartass")) {
            runAsRoot("echo \"smartass\" >" + " /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
        } else if (av_gov.contains("interactive")) {
            runAsRoot("echo \"interactive\" >" + " /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
        } else if (av_gov.contains("intellidemand")) {
            runAsRoot("echo \"intellidemand\" >" + " /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
        } else if (av_gov.contains("savagedzen")) {
            runAsRoot("echo \"savagedzen\" >" + " /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
        } else if (av_gov.contains("hotplug")) {
            runAsRoot("echo \"hotplug\" >" + " /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
        } else if (av_gov.contains("pegasusq")) {
            runAsRoot("echo \"pegasusq\" >" + " /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
        } else {
            stock(c);
        }
    }

    public static void stock(Context c){
        // the stored name may come from a backup file on shared storage, so keep only governor-name characters
        String gov = c.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("defaultGovernor", "ondemand").replaceAll("[^A-Za-z0-9_.-]", "");
        runAsRoot("echo \"" + gov + "\" >" + " /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor\n");
        // Logs the stored value as read, before the character filter.
        Log.e("EVENT", "stock:"+c.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("defaultGovernor", "ondemand")+"\n");
    }
}
