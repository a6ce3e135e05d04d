/*
 * Runs the app's background pieces under Robolectric. It covers single WifiService rounds against
 * the shadow WifiManager and the shared test database, and the start-up chain from the application
 * through AutoConnectService to WifiService and the repeating alarm. It also covers Android 8
 * style refusals of background service starts. Each test begins from a database emptied by
 * TestDatabase.reset.
 */
package com.zennora.autoconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zennora.autoconnect.database.TestDatabase;
import com.zennora.autoconnect.database.WifiConnection;
import com.zennora.autoconnect.database.WifiConnectionDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    private Application app;
    private WifiManager wifi;

    @Before
    public void setUp() {
        TestDatabase.reset();
        app = RuntimeEnvironment.getApplication();
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    /** Starts WifiService as the phone would and lets its worker thread handle the intent. */
    private void runRound() {
        WifiService service = Robolectric.buildService(WifiService.class, new Intent("START")).create().startCommand(0, 1).get();
        // The service handles intents on the looper kept in its mServiceLooper field, so that
        // looper is idled to run the round. The main looper is idled next to deliver anything the
        // round posted, such as the UPDATE broadcast.
        shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int addNetwork(String ssid) {
        WifiConfiguration config = new WifiConfiguration();
        // Quoted, the form in which WifiConfiguration stores text SSIDs.
        config.SSID = ssid;
        // Returns the network id the shadow WifiManager assigned.
        return wifi.addNetwork(config);
    }

    @Test
    public void notConnectedRoundStoresConfiguredNetworksAndEnablesPreferred() {
        int home = addNetwork("\"Home\"");
        int office = addNetwork("\"Office\"");
        WifiConnectionDatabase db = WifiConnectionDatabase.getInstance();
        // A stored network with id 42 that is not configured, which the round is expected to drop.
        db.saveConnection(new WifiConnection(0, 42, "\"Gone\"", false));
        db.saveConnection(new WifiConnection(0, office, "\"Office\"", false));
        // Marks Office, by its network id, as the preferred connection.
        db.setPreferredConnection(office);
        int[] updates = {0};
        // Counts the UPDATE broadcasts sent through LocalBroadcastManager during the round.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates[0]++;
            }
        }, new IntentFilter("UPDATE"));

        runRound();

        // The database now holds exactly the configured ids, in order: Home is added, Gone is
        // removed and Office is kept.
        assertEquals(Arrays.asList(home, office), TestDatabase.storedIds());
        assertEquals(1, updates[0]);
        // With no connection, the round enables the preferred network.
        assertEquals(office, (int) shadowOf(wifi).getLastEnabledNetwork().first);
    }

    @Test
    public void offRoundTurnsWifiOnAndConnectedRoundStoresCurrentNetwork() {
        // With Wi-Fi off, a round only switches it on and stores nothing.
        wifi.setWifiEnabled(false);
        runRound();
        assertTrue(wifi.isWifiEnabled());
        assertEquals(Collections.emptyList(), TestDatabase.storedIds());

        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setNetworkId(4);
        shadowOf(info).setSSID("Home");
        // From here on the shadow reports a connection to network 4.
        shadowOf(wifi).setConnectionInfo(info);
        runRound();
        List connections = WifiConnectionDatabase.getInstance().getAllConnections();
        assertEquals(1, connections.size());
        assertEquals(4, ((WifiConnection) connections.get(0)).getNetworkId());
        // Compared with getSSID() rather than "Home", because that is the form the round reads and
        // stores.
        assertEquals(info.getSSID(), ((WifiConnection) connections.get(0)).getSsid());
        // A connection stored this way is not preferred.
        assertFalse(((WifiConnection) connections.get(0)).getPreferred());
    }

    @Test
    public void startUpKeepsServicesAliveThroughAlarmAndReceivers() throws Exception {
        ShadowApplication shadowApp = shadowOf(app);
        // The application's start-up has already started AutoConnectService.
        assertEquals(AutoConnectService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        // Creating AutoConnectService starts WifiService with START and schedules the alarm.
        Robolectric.buildService(AutoConnectService.class).create();
        Intent wifiStart = shadowApp.getNextStartedService();
        assertEquals(WifiService.class.getName(), wifiStart.getComponent().getClassName());
        assertEquals("START", wifiStart.getAction());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // A repeating RTC_WAKEUP alarm every 3000 ms, whose PendingIntent targets BootReceiver
        // with action START.
        assertEquals(3000, alarm.getIntervalMs());
        Intent alarmIntent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(BootReceiver.class.getName(), alarmIntent.getComponent().getClassName());
        assertEquals("START", alarmIntent.getAction());

        // Cleared so that getNextStartedService sees only the start caused by the next step.
        shadowApp.clearStartedServices();
        // Firing the alarm reaches BootReceiver, which starts AutoConnectService again.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AutoConnectService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        shadowApp.clearStartedServices();
        // A Wi-Fi state change reaches a registered receiver, which passes the same action on to
        // WifiService.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Intent handedOn = shadowApp.getNextStartedService();
        assertEquals(WifiService.class.getName(), handedOn.getComponent().getClassName());
        assertEquals(WifiManager.WIFI_STATE_CHANGED_ACTION, handedOn.getAction());
    }

    /** As on Android 8 or later when the alarm or boot starts the process: services may not start. */
    public static class BackgroundStartedApp extends MainApplication {
        @Override
        public ComponentName startService(Intent service) {
            throw new IllegalStateException("Not allowed to start service " + service + ": app is in background");
        }
    }

    @Test
    @Config(application = BackgroundStartedApp.class)
    public void refusedBackgroundStartCrashesNothingAndReceiversStillWork() {
        // Must not throw: BootReceiver catches the refusal and logs it.
        new BootReceiver().onReceive(app, new Intent("START"));

        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The Wi-Fi state receiver still leads to a recorded WifiService start, even though the
        // application's startService throws.
        assertEquals(WifiService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
