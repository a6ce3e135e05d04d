/*
 * Keeps the foreground WifiService running. On creation and on every start command it resets the
 * repeating alarm and starts WifiService with action START, and a Handler loop repeats that every
 * five seconds until the service is destroyed. START_STICKY asks the system to recreate the
 * service after it is killed.
 */
package com.zennora.autoconnect;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.content.ContextCompat;

public class AutoConnectService extends Service {

    private Handler handler;
    private Runnable periodicTask;

    private void startWifiService() {

        MainApplication.scheduleAlarm();
        Log.i("AutoConnectService", "Starting service");
        Intent serviceIntent = new Intent(this, WifiService.class);
        serviceIntent.setAction("START");
        ContextCompat.startForegroundService(MainApplication.getAppContext(), serviceIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        handler = new Handler();

        // Each run clears all pending callbacks before posting itself again, so only one delayed
        // copy of the task is queued at any time.
        periodicTask = () -> {
            startWifiService();
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(periodicTask, 5000);
        };

        // Start the initial task
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(periodicTask, 5000);
        startWifiService();
    }

    @Override
    public void onDestroy() {
        // Ends the self-rescheduling task with the service.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startWifiService();
        // This service should restart if it gets terminated
        return START_STICKY;
    }
}
