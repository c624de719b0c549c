/*
 * Receives whatever broadcast it is registered for and starts BootService, which reapplies the
 * saved performance mode.
 */
package com.ellarex.rootbooster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Boot extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, BootService.class);
        context.startService(i);
    }
}
