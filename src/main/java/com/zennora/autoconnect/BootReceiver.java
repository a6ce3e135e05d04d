package com.zennora.autoconnect;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Gets the boot broadcasts and the START alarm of MainApplication.scheduleAlarm, and starts
 * AutoConnectService again each time.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, AutoConnectService.class));
    }
}
