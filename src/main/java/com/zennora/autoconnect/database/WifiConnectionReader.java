package com.zennora.autoconnect.database;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads DBWifiConnection rows as WifiConnection objects, by the DbColumns names.
 */
public class WifiConnectionReader {
    // The first row, or null when there is none.
    public static WifiConnection readFirst(Cursor cursor) {
        // Both readers move the cursor and leave it open.
        return cursor.moveToFirst() ? read(cursor) : null;
    }

    // Every row, in cursor order.
    public static List<WifiConnection> readAll(Cursor cursor) {
        List<WifiConnection> connections = new ArrayList<WifiConnection>();
        if (cursor.moveToFirst()) {
            do {
                connections.add(read(cursor));
            } while (cursor.moveToNext());
        }
        return connections;
    }

    private static WifiConnection read(Cursor cursor) {
        // getColumnIndex gives -1 for a missing column, so the cursor must include all four
        // columns. preferred is true only for a stored 1.
        return new WifiConnection(
                cursor.getInt(cursor.getColumnIndex(DbColumns.idColumn.getName())),
                cursor.getInt(cursor.getColumnIndex(DbColumns.networkIdColumn.getName())),
                cursor.getString(cursor.getColumnIndex(DbColumns.ssidColumn.getName())),
                cursor.getInt(cursor.getColumnIndex(DbColumns.preferredColumn.getName())) == 1);
    }
}
