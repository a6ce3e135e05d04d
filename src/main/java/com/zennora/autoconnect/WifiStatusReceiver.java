package com.zennora.autoconnect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands each UPDATE broadcast that MainActivity registers it for on to its UpdateHandler.
 */
class WifiStatusReceiver extends BroadcastReceiver {
    private final UpdateHandler handler;

    WifiStatusReceiver(UpdateHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's contents are ignored. Every broadcast triggers the same update.
        handler.onUpdateBroadcast();
    }
}
