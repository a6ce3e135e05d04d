/*
 * Application entry point. At process start it launches AutoConnectService, registers runtime
 * receivers for Wi-Fi, connectivity and boot actions, and requests a Wi-Fi scan. It also tracks
 * activity lifecycle events, which feed only the log output, and keeps a static application
 * context. scheduleAlarm, called from AutoConnectService, sets a repeating broadcast alarm to
 * BootReceiver, so the service loop, the alarm and the receivers all end in starting WifiService.
 * getAppContext and scheduleAlarm depend on onCreate having set appContext first.
 */
package com.zennora.autoconnect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import app.text.TextHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Set true on any activity resume and false on any pause, so it reflects the last lifecycle
     * event, not a count of visible activities.
     */
    public static boolean isForeground = false;
    /**
     * Holds simple class names, so duplicates are possible; remove drops only the first matching
     * entry.
     */
    private List<String> activityNames = new ArrayList<String>();
    private static Context appContext;
    private static final String logTag = MainApplication.class.getName();

    private void logState(String subTag, String message) {

        // With a null message the prefix is empty; otherwise the message is followed by three
        // spaces. Example output: "   Foreground:true   (1) Activities: [MainActivity]".
        String prefix = message != null ? message + "   " : "";
        String status = "   Foreground:" + isForeground + "   ";
        Log.d(subTag, prefix + status + String.format("(%d) Activities: ", activityNames.size()) + Arrays.toString(activityNames.toArray(new String[activityNames.size()])));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        activityNames.add(activity.getClass().getSimpleName());
        logState(logTag + ".onActivityCreated", null);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityNames.remove(activity.getClass().getSimpleName());
        logState(logTag + ".onActivityDestroyed", null);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        isForeground = false;
        logState(logTag + ".onActivityPaused", null);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        isForeground = true;
        logState(logTag + ".onActivityResumed", null);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        logState(logTag + ".onActivityStarted", null);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        logState(logTag + ".onActivityStopped", null);
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // Must run before anything calls getAppContext or scheduleAlarm, which read this static
        // field; AutoConnectService uses both.
        appContext = getApplicationContext();
        this.registerActivityLifecycleCallbacks(this);

        logState(logTag + ".onCreate", null);

        // Start Auto Connect service
        try {
            startService(new Intent(this, AutoConnectService.class));
        }
        catch(IllegalStateException ex) {
            // From Android 8 (O) a process started in the background, as by the alarm or at boot,
            // may not start a service. This is only logged, so the receivers below still register.
            Log.e("MainApplication", TextHelper.newStringBuilder("Error with AutoConnectService! ").append(ex.getMessage()).toString());
        }

        try {
            // Register Wifi Receiver
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction("android.net.wifi.WIFI_CREDENTIAL_CHANGED");
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction("my_custom_broadcast");
            // Registered at runtime on the application, so it receives these broadcasts only while
            // this process is alive. WifiReceiver forwards each action to WifiService.
            registerReceiver(new WifiReceiver(), filter);
        }
        catch(Exception ex) {
            Log.e("MainApplication", TextHelper.newStringBuilder("Error with WifiReceiver! ").append(ex.getMessage()).toString());
            ex.printStackTrace();
        }

        try {
            // Register Boot Receiver
            IntentFilter bootFilter = new IntentFilter();
            bootFilter.addAction("android.intent.action.BOOT_COMPLETED");
            // LOCKED_BOOT_COMPLETED exists only from API 24 (N), so it is added only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                bootFilter.addAction("android.intent.action.LOCKED_BOOT_COMPLETED");
            }
            bootFilter.addAction("android.intent.action.QUICKBOOT_POWERON");
            // Because it is registered at runtime, this receiver hears these actions only if the
            // process is already running when they are sent.
            registerReceiver(new BootReceiver(), bootFilter);
        }
        catch(Exception ex) {
            Log.e("MainApplication", TextHelper.newStringBuilder("Error with BootReceiver! ").append(ex.getMessage()).toString());
            ex.printStackTrace();
        }

        WifiManager wfm = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Scan results are announced by SCAN_RESULTS_AVAILABLE_ACTION, which the Wi-Fi receiver
        // above listens for.
        wfm.startScan();
    }

    @Override
    public void onTerminate() {
        unregisterActivityLifecycleCallbacks(this);
        logState(logTag + ".onTerminate", null);
        super.onTerminate();
    }

    @Override
    public ComponentName startService(Intent service) {
        // Every startService call on this application is logged with the intent's action first.
        // The AutoConnectService intent in onCreate has no action, so it logs "Action: null",
        // because StringBuilder appends null as that word.
        logState(logTag + ".startService", TextHelper.newStringBuilder("Action: ").append(service.getAction()).toString());
        return super.startService(service);
    }

    /** Returns the application context. */
    public static Context getAppContext(){
        return appContext;
    }

    /**
     * Sets a repeating alarm that sends START to BootReceiver every 3 seconds
     */
    @SuppressLint("ShortAlarm")
    public static void scheduleAlarm() {

        try {

            // A fixed request code together with FLAG_UPDATE_CURRENT makes every call reuse the
            // same PendingIntent. Repeated calls from AutoConnectService therefore replace one
            // alarm rather than stacking new ones.
            final int alarmRequestId = 12345;
            Intent intent = new Intent(appContext, BootReceiver.class);
            intent.setAction("START");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, alarmRequestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);

            // Every 3 seconds
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 0, 3*1000, pendingIntent);
        }
        catch (Exception ex) {
            // Failures are only logged; the caller goes on to start WifiService either way.
            Log.e("MainApplication", TextHelper.newStringBuilder("setAlarm Failed: ").append(ex.getMessage()).toString());
            ex.printStackTrace();
        }
    }

    @Override
    public boolean stopService(Intent name) {
        // Logs the action the same way as startService before stopping.
        logState(logTag + ".stopService", TextHelper.newStringBuilder("Action: ").append(name.getAction()).toString());
        return super.stopService(name);
    }
}
