/*
 * Writes the user's spinner choice to the database as the preferred connection. It looks up the
 * selected position in MainActivity.networks, the list the spinner adapter was built from.
 */
package com.zennora.autoconnect;

import android.view.View;
import android.widget.AdapterView;

import com.zennora.autoconnect.database.WifiConnection;
import com.zennora.autoconnect.database.WifiConnectionDatabase;

class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final MainActivity activity;

    SpinnerItemSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Set preferred connection in DB
        if (position > -1 && position < activity.networks.size()) {
            WifiConnection connection = activity.networks.get(position);
            WifiConnectionDatabase.getInstance().setPreferredConnection(connection.getNetworkId());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
