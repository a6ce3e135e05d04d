/*
 * Forwards every received broadcast to WifiService as a foreground service start, copying the
 * broadcast's action onto the service intent. WifiService handles each intent the same way
 * whatever its action.
 */
package com.zennora.autoconnect;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

public class WifiReceiver extends BroadcastReceiver {

    @Override
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    public void onReceive(Context context, Intent intent) {

        Intent serviceIntent = new Intent(context, WifiService.class);
        serviceIntent.setAction(intent.getAction());
        ContextCompat.startForegroundService(context, serviceIntent);
    }
}
