/*
 * Shows the SSIDs of stored Wi-Fi connections in a spinner, with the preferred one selected, and
 * listens for local "UPDATE" broadcasts while the activity is alive. networks holds the list the
 * spinner was built from. SpinnerItemSelectedListener maps spinner positions back to connections
 * through that list, so refreshSpinner must rebuild the list and the adapter together.
 */
package com.zennora.autoconnect;

import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zennora.autoconnect.database.WifiConnection;
import com.zennora.autoconnect.database.WifiConnectionDatabase;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    private WifiStatusReceiver wr = null;
    /**
     * Package-private so SpinnerItemSelectedListener can read it; its order matches the spinner
     * items index for index.
     */
    List<WifiConnection> networks = new ArrayList<WifiConnection>();
    UpdateHandler wifiListener = new MainUpdateHandler(this);
    private AppCompatSpinner spinner;

    final void refreshSpinner() {

        spinner.setAdapter(null);
        networks = WifiConnectionDatabase.getInstance().getAllConnections();

        List<String> spinnerArray = new ArrayList<String>();
        // The value -1 means no preferred connection was found. If several are marked preferred,
        // the last one wins because the loop keeps overwriting this value.
        int preferredPosition = -1;

        for (int i = 0; i < networks.size(); i++) {
            WifiConnection connection = networks.get(i);
            if (connection.getPreferred()) {
                preferredPosition = i;
            }
            spinnerArray.add(connection.getSsid());
        }

        // If none of them is preferred, then set the first one
        if (networks.size() > 0 && preferredPosition == -1) {
            WifiConnection connection = networks.get(0);
            preferredPosition = 0;
            WifiConnectionDatabase.getInstance().setPreferredConnection(connection.getNetworkId());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, spinnerArray);
        spinner.setAdapter(adapter);

        if (preferredPosition > -1) {
            spinner.setSelection(preferredPosition, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        spinner = findViewById(R.id.spinnerSSID);

        refreshSpinner();

        spinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this));
    }

    @Override
    protected void onDestroy() {

        if (wr != null) {
            // Unregister receiver
            LocalBroadcastManager.getInstance(this).unregisterReceiver(wr);
            wr = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs on every return to the foreground, and this null check keeps it from
        // registering a second receiver. The receiver stays registered until onDestroy, not
        // onPause.
        if (wr == null) {
            wr = new WifiStatusReceiver(wifiListener);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("UPDATE");
            LocalBroadcastManager.getInstance(this).registerReceiver(wr, intentFilter);
        }
    }
}
