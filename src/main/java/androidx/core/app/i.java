package androidx.core.app;

import android.database.Cursor;

import com.zennora.autoconnect.database.DbColumns;
import com.zennora.autoconnect.database.WifiConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads DBWifiConnection rows as WifiConnection objects, by the DbColumns names.
 */
public class i {
    // The first row, or null when there is none.
    public static WifiConnection a(Cursor cursor) {
        return cursor.moveToFirst() ? read(cursor) : null;
    }

    // Every row, in cursor order.
    public static List b(Cursor cursor) {
        List connections = new ArrayList<WifiConnection>();
        if (cursor.moveToFirst()) {
            do {
                connections.add(read(cursor));
            } while (cursor.moveToNext());
        }
        return connections;
    }

    private static WifiConnection read(Cursor cursor) {
        return new WifiConnection(
                cursor.getInt(cursor.getColumnIndex(DbColumns.idColumn.getName())),
                cursor.getInt(cursor.getColumnIndex(DbColumns.networkIdColumn.getName())),
                cursor.getString(cursor.getColumnIndex(DbColumns.ssidColumn.getName())),
                cursor.getInt(cursor.getColumnIndex(DbColumns.preferredColumn.getName())) == 1);
    }
}
