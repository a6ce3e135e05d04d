/*
 * Holds one saved Wi‑Fi connection (network id, SSID, preferred flag) and turns it into
 * ContentValues for inserting into DBWifiConnection. The reads in WifiConnectionDatabase use its
 * getters.
 */
package com.zennora.autoconnect.database;

import android.content.ContentValues;

public class WifiConnection {
    private int networkId;
    private String ssid;
    private boolean preferred;

    // The row id is accepted but not stored.
    public WifiConnection(int id, int networkId, String ssid, boolean preferred) {
        this.networkId = networkId;
        this.ssid = ssid;
        this.preferred = preferred;
    }

    /**
     * Leaves out the row id so SQLite's AUTOINCREMENT assigns it, and stores preferred as "1" or
     * "0".
     */
    public static ContentValues toContentValues(WifiConnection connection) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DbColumns.networkIdColumn.getName(), connection.networkId);
        contentValues.put(DbColumns.ssidColumn.getName(), connection.ssid);
        contentValues.put(DbColumns.preferredColumn.getName(), SqlUtils.toSqlBoolean(connection.preferred));
        return contentValues;
    }

    public int getNetworkId() {
        return networkId;
    }

    public String getSsid() {
        return ssid;
    }

    public boolean getPreferred() {
        return preferred;
    }
}
