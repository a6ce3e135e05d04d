package com.zennora.autoconnect;

import a.e.b.a_2;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WifiReceiver extends BroadcastReceiver {

    @Override
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    public void onReceive(Context context, Intent intent) {

        // Forwards every action unchanged. WifiService ignores the action and runs the same check
        // for any intent.
        Intent serviceIntent = new Intent(context, WifiService.class);
        serviceIntent.setAction(intent.getAction());
        a_2.a(context, serviceIntent);
    }
}
