package com.zennora.autoconnect;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Gets the boot broadcasts and the START alarm of MainApplication.scheduleAlarm, and starts
 * AutoConnectService again each time, unless Android refuses a start from the background.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    public void onReceive(Context context, Intent intent) {
        // A refused start is only logged, so a broadcast never crashes the process.
        try {
            context.startService(new Intent(context, AutoConnectService.class));
        }
        catch(IllegalStateException ex) {
            // From Android 8 (O) an app in the background may not start a service.
            Log.e("BootReceiver", "Error with AutoConnectService! " + ex.getMessage());
        }
    }
}
