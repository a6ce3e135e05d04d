package com.zennora.autoconnect;

import android.view.View;
import android.widget.AdapterView;

import com.zennora.autoconnect.database.WifiConnection;
import com.zennora.autoconnect.database.WifiConnectionDatabase;

/**
 * Stores the chosen spinner entry as the preferred connection.
 */
class SpinnerItemSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {

    final MainActivity activity;

    SpinnerItemSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(android.widget.AdapterView parent, View view, int position, long id) {

        // Set preferred connection in DB
        if (position > -1 && position < activity.networks.size()) {
            WifiConnection connection = (WifiConnection)activity.networks.get(position);
            WifiConnectionDatabase.getInstance().setPreferredConnection(connection.getNetworkId());
        }
    }

    @Override
    public void onNothingSelected(android.widget.AdapterView parent) {
    }

}
