/*
 * Reapplies the last chosen mode at start: it reads the stored mode number, sets the matching CPU
 * governor and then force-stops apps through Freezer.
 */
package com.ellarex.rootbooster;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

public class BootService extends Service {
    @Override    public IBinder onBind(Intent intent) { return null;}
    private static final String TAG = "MyService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        SharedPreferences sp = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Modes 2 and 6 mean speed, 3 and 7 battery, 8 stability; any other value, including the
        // default 4 when nothing is stored, changes nothing.
        int mode=sp.getInt("active", 4);

        if (mode==2 || mode == 6){
            GovernorApply.speed(BootService.this);
            Freezer.freeze(BootService.this);
        }
        else if (mode==3 || mode == 7){
            GovernorApply.battery(BootService.this);
            Freezer.freeze(BootService.this);
        }
        else if (mode==8){
            GovernorApply.stability(BootService.this);
            Freezer.freeze(BootService.this);
        }

        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() { }
}
