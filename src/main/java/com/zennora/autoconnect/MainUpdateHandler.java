/*
 * Reacts to an update broadcast by logging it and asking the held MainActivity to refresh its
 * spinner.
 */
package com.zennora.autoconnect;

import android.util.Log;

class MainUpdateHandler extends UpdateHandler {
    final MainActivity activity;

    MainUpdateHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateBroadcast() {
        Log.i("MainActivity", "RECEIVED UPDATE BROADCAST");
        activity.refreshSpinner();
    }
}
