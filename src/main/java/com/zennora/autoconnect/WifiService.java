/*
 * Runs one reconnect pass per start intent on the IntentService worker thread, after
 * onStartCommand has put the service in the foreground with a progress notification. A pass turns
 * Wi-Fi on if it is off. When connected, it stores the current network. When disconnected, it
 * syncs the database with the device's configured networks, tells MainActivity to refresh through
 * a local "UPDATE" broadcast, and, if still disconnected, enables the stored preferred network.
 * The intent's action is never read.
 */
package com.zennora.autoconnect;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zennora.autoconnect.database.WifiConnection;
import com.zennora.autoconnect.database.WifiConnectionDatabase;

import java.util.ArrayList;
import java.util.List;

public class WifiService extends IntentService {

    private int currentNetworkId = -1;

    private Notification notification;
    private NotificationManagerCompat notificationManager;
    private WifiManager wifiManager;

    public WifiService() {
        super("WifiService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Log.i("WifiService", "Wifi Service handle intent");

        if (wifiManager == null) {
            wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }

        // If Wifi Off, turn it on
        if (!wifiManager.isWifiEnabled()) {
            // After enabling Wi-Fi this pass ends; the next start intent finds Wi-Fi on and goes
            // on to the state checks.
            wifiManager.setWifiEnabled(true);
        } else {
            // Check Wifi Status
            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {

                WifiInfo info = wifiManager.getConnectionInfo();
                // A network id of -1 means the device is not associated with any configured
                // network.
                currentNetworkId = info.getNetworkId();

                if (currentNetworkId != -1) {

                    // Save Current Connection
                    String ssid = info.getSSID();
                    WifiConnectionDatabase.getInstance().saveConnection(new WifiConnection(0, currentNetworkId, ssid, false));
                }
                else {
                    // Disconnected and will be connecting
                    Log.w("WifiService", "Connection NOT CONNECTED");

                    // Refresh Stored Connections
                    List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
                    // getConfiguredNetworks can return null; the stored list is then left
                    // unchanged, but the UPDATE broadcast below still goes out.
                    if (networks != null) {

                        List<Integer> networkIds = new ArrayList<Integer>();
                        for (WifiConfiguration config : networks) {
                            WifiConnectionDatabase.getInstance().saveConnection(new WifiConnection(0, config.networkId, config.SSID, false));
                            networkIds.add(config.networkId);
                        }
                        // Remove any from DB that are not in the list
                        WifiConnectionDatabase.getInstance().deleteConnectionsNotIn(networkIds);
                    }

                    // Refresh Wifi Interface
                    Intent wIntent = new Intent("UPDATE");
                    // Reaches MainActivity's WifiStatusReceiver only while that activity has it
                    // registered, from onResume until onDestroy.
                    LocalBroadcastManager.getInstance(this).sendBroadcast(wIntent);

                    // Connection info is read again because the device may have connected during
                    // the refresh above.
                    currentNetworkId = wifiManager.getConnectionInfo().getNetworkId();

                    if (currentNetworkId == -1) {
                        // Get Preferred network
                        int preferredId = WifiConnectionDatabase.getInstance().getPreferredId();

                        // Connect to preferred network
                        if (preferredId > -1) {
                            // getPreferredId returning -1 is treated as having no preferred
                            // network. Passing true makes the device try this network and disables
                            // the other configured ones.
                            wifiManager.enableNetwork(preferredId, true);
                        }
                    }
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (notificationManager == null) {
            notificationManager = NotificationManagerCompat.from(this);
        }

        // Notification channels exist only from Android 8 (O); the channel is created once, and
        // later starts find it by its id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String NOTIFICATION_CHANNEL_ID = "Wifi AutoConnect Service";
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
            if (notificationChannel == null) {
                notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH);
                //Configure the notification channel.
                notificationChannel.setLightColor(0x08D8D8);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationChannel.enableVibration(false);
                notificationChannel.enableLights(true);
                notificationChannel.setShowBadge(false);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        if (notification == null) {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Wifi AutoConnect Service");
            notificationBuilder.setContentTitle("Connecting Wifi");
            notificationBuilder.setColor(0x08D8D8);
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            // A maximum of 0 with indeterminate set to true shows an indeterminate progress bar.
            notificationBuilder.setProgress(0, 0, true);
            notification = notificationBuilder.build();
        }

        // Required to run as a Service
        startForeground(41022, notification);

        // IntentService queues the intent for onHandleIntent and stops itself once the queue is
        // empty.
        return super.onStartCommand(intent, flags, startId);
    }
}
