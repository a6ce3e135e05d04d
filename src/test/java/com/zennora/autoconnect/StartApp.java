/*
 * Runs the app's start-up on Robolectric's simulated phone and prints what it produced. Configured
 * Wi-Fi networks are taken from the NETWORKS environment variable, and every service start the app
 * requests is then played out until the queue is empty. Only after that is MainActivity built, its
 * SSID spinner listed and its window drawn to a PNG, so the screen shows whatever state those
 * services left behind.
 */
package com.zennora.autoconnect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's start, with Robolectric as the phone and its Wi-Fi: mvn test -Dtest=StartApp.
 * NETWORKS=Home,Office gives the phone those configured networks, not connected.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Replays log lines captured before this point, then sets the stream so later lines print
        // live; Android priorities 2 to 7 index the letters, so INFO (4) gives charAt(2), which is
        // 'I'.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("VDIWEA".charAt(item.type - 2) + "/" + item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // An unset variable adds no networks and blank entries are skipped; "Home, Office" adds
        // "\"Home\"" and "\"Office\"", since WifiConfiguration expects the SSID in quotes.
        String networks = System.getenv("NETWORKS");
        for (String name : networks == null ? new String[0] : networks.split(",")) {
            if (!name.trim().isEmpty()) {
                WifiConfiguration config = new WifiConfiguration();
                config.SSID = "\"" + name.trim() + "\"";
                wifi.addNetwork(config);
            }
        }

        // The phone's part: start each service that the app asked for, until none is left.
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        // Keyed by class name so a repeated start reuses the created service and only delivers
        // another start command, as for an already running service.
        Map<String, ServiceController<? extends Service>> running = new HashMap<>();
        // New starts requested while a command runs are queued and picked up by this same loop.
        for (Intent intent; (intent = shadowApp.getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = running.get(name);
            if (service == null) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                running.put(name, service);
            }
            service.withIntent(intent).startCommand(0, 1);
            if (service.get() instanceof WifiService) {
                // WifiService's queued work runs on the looper held in its mServiceLooper field,
                // which the main looper idle does not drain.
                shadowOf((Looper) ReflectionHelpers.getField(service.get(), "mServiceLooper")).idle();
            }
            // Runs callbacks posted to the main thread, which may request further service starts.
            shadowOf(Looper.getMainLooper()).idle();
        }

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Flushes work the activity posted during setup before the spinner is read.
        shadowOf(Looper.getMainLooper()).idle();
        Spinner spinner = activity.findViewById(R.id.spinnerSSID);
        System.out.println("Networks:");
        for (int i = 0; i < spinner.getCount(); i++) {
            System.out.println("  " + spinner.getItemAtPosition(i));
        }
        System.out.println("Selected: " + spinner.getSelectedItem());

        View screen = activity.getWindow().getDecorView();
        // The decor view has its laid-out size only after setup; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory, so the target folder must already exist or the stream
        // fails to open.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/main-screen.png");
    }
}
