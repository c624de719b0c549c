/*
 * Records the device's original CPU governor and Dalvik heap properties so they can be restored
 * later, keeping them both in the prefs store and in a backup text file on external storage. The
 * constructor runs readSP at once: if prefs lack the governor, it either captures the live values
 * with root commands, appending each as a key:value line to the file, or, when the file already
 * exists, reloads prefs from it. The keys written here are the ones GovernorApply.stock and
 * HeapSizeApply read back.
 */
package com.ellarex.rootbooster;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.stericson.RootTools.RootTools;
import com.stericson.RootTools.exceptions.RootDeniedException;
import com.stericson.RootTools.execution.CommandCapture;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeoutException;

public class DefaultSettings {

    private SharedPreferences sp;
    private Context c;
    private File file;

    public DefaultSettings(Context c) {
        sp = c.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        this.c = c;
        // Backup file with one key:value line per saved setting; both writers open it in append
        // mode, so it is never truncated here.
        file = new File(Environment.getExternalStorageDirectory() + "/RootBoosterBackupData");
        readSP();
    }

    private boolean backupExists() {
        boolean mExternalStorageAvailable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = true;
        }
        else mExternalStorageAvailable = false;

        // True only when external storage is mounted and the backup file is present; an unmounted
        // card counts as no backup.
        return mExternalStorageAvailable && file.exists();
    }

    private void readSP() {
        // Nothing happens when prefs already hold a governor, so the capture or restore runs only
        // while that key is absent.
        if (spExists()==false){
            if (backupExists() == false) {
                Log.e("EVENT", "NO SP and NO FILE\n");
                saveGovernor();
                saveHeap(c, "getprop dalvik.vm.heapsize");
                saveHeap(c, "getprop dalvik.vm.heapgrowthlimit");
            }
            else {  // file exists but sp doesn't
                Log.e("EVENT", "SAVE TO SP FROM FILE\n");
                restoreSP();
            }
        }
    }

    private boolean spExists() {
        // The sentinel "crash" stands for a missing key; a stored governor of exactly that text
        // would also read as missing.
        if (sp.getString("defaultGovernor", "crash").equals("crash")){
            return false;
        }
        else {
            return true;
        }
    }

    public boolean restoreSP() {
        boolean restored=false;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                // Throws if the file is gone; the catch below then returns false without
                // committing anything.
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                SharedPreferences.Editor editor = sp.edit();
                String line;
                do {
                    line = reader.readLine();
                    if (line == null) {
                        break;
                    }

                    // Lines are matched by their key prefix and the prefix is cut out, so
                    // "defaultGovernor:ondemand" stores "ondemand"; if a key appears on several
                    // lines, as repeated appends produce, the last one wins because each putString
                    // overwrites the earlier one.
                    if (line.contains("defaultGovernor:")){
                        editor.putString("defaultGovernor", line.replace("defaultGovernor:", ""));
                    }
                    else if (line.contains("getprop dalvik.vm.heapsize:")) {
                        editor.putString("getprop dalvik.vm.heapsize", line.replace("getprop dalvik.vm.heapsize:", ""));
                    }
                    else if (line.contains("getprop dalvik.vm.heapgrowthlimit:")) {
                        editor.putString("getprop dalvik.vm.heapgrowthlimit", line.replace("getprop dalvik.vm.heapgrowthlimit:", ""));
                    }

                    Log.e("EVENT", "RESTORE" + line + "\n");
                } while (line != null && line != "");
                reader.close();

                // restored is set once the whole file has been read, before the commit, and the
                // commit result is not checked.
                restored=true;
                editor.commit();
            }

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return restored;
    }

    public void saveGovernor() {
        // Read through a root shell; if su cannot start this is an empty string, and that empty
        // name is what gets stored.
        String defaultGovernor = GovernorApply.currGov();

        SharedPreferences.Editor editor = sp.edit();
        editor.putString("defaultGovernor", defaultGovernor);
        editor.commit();
        Log.e("EVENT", "Governor saved to SP\n");

        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                FileOutputStream fos = new FileOutputStream(file, true);
                fos.write(("defaultGovernor:" + defaultGovernor + "\n").getBytes());
                fos.close();
            } else {
                Log.e("EVENT", "no SD card (governor)\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("EVENT", "unable to write to fle (governor)\n");
        }

    }

    public void saveHeap(final Context c, final String command) {
        // Without root access nothing is saved, so these heap keys stay absent from prefs.
        if (RootTools.isAccessGiven()) {
            // The command runs in the RootTools root shell and its output arrives through
            // commandOutput, one call per output line, rather than as a return value.
            CommandCapture capture = new CommandCapture(0, command) {
                @Override
                public void commandOutput(int id, String line) {
                    SharedPreferences.Editor editor = sp.edit();
                    // The command string itself is the key, matching what HeapSizeApply reads, and
                    // every m is removed, so an output of 128m is stored as 128.
                    editor.putString(command, line.replace("m", ""));
                    editor.commit();
                    Log.e("EVENT", "" + command + ":" + line.replace("m", "") + "\n");
                    try {
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            FileOutputStream fos = new FileOutputStream(file, true);
                            fos.write((command + ":" + line.replace("m", "") + "\n").getBytes());
                            fos.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void commandTerminated(int id, String reason) {
                }

                @Override
                public void commandCompleted(int id, int exitCode) {
                }
            };
            try {
                RootTools.getShell(true).add(capture);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (TimeoutException e) {
                e.printStackTrace();
            } catch (RootDeniedException e) {
                e.printStackTrace();
            }
        }
    }
}
