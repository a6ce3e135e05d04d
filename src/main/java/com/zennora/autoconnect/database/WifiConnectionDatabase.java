package com.zennora.autoconnect.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zennora.autoconnect.MainApplication;

import app.text.TextHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Lazily created singleton around one SQLite file in the app files directory; getInstance is not
 * synchronized.
 */
public class WifiConnectionDatabase {
    private static WifiConnectionDatabase instance = null;
    private String databasePath;
    private SQLiteDatabase _database;

    private WifiConnectionDatabase() {
        // The folder is created only when the database file is missing, since openOrCreateDatabase
        // will not create parent directories.
        String str = MainApplication.getAppContext().getFilesDir() + File.separator + "WAC";
        String absolutePath = TextHelper.newStringBuilder(str).append(File.separator).append("wifiAutoconnect.db").toString();
        if (!new File(absolutePath).exists()) {
            new File(str).mkdirs();
        }
        this.databasePath = absolutePath;
        // Only the first open builds or migrates the table; later opens skip that work.
        openWithRetry(0, true);
    }

    /**
     * Inserts a network id not yet stored; for a known id only a changed SSID is written, so the
     * preferred flag is kept.
     */
    public void saveConnection(WifiConnection wifiConnection) {
        if (ensureOpen()) {
            int networkId = wifiConnection.getNetworkId();
            WifiConnection existing;
            if (ensureOpen()) {
                try (Cursor rawQuery = this._database.rawQuery(TextHelper.newStringBuilder("SELECT * FROM DBWifiConnection WHERE ").append(DbColumns.networkIdColumn).append(" = ").append(networkId).toString(), null)) {
                    existing = WifiConnectionReader.readFirst(rawQuery);
                }
            } else {
                existing = null;
            }
            // With no open database existing stays null and the insert is tried anyway.
            if (existing == null) {
                this._database.insert("DBWifiConnection", null, WifiConnection.toContentValues(wifiConnection));
            } else if (!existing.getSsid().equals(wifiConnection.getSsid())) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(DbColumns.ssidColumn.getName(), wifiConnection.getSsid());
                this._database.update("DBWifiConnection", contentValues, DbColumns.networkIdColumn + " = " + existing.getNetworkId(), null);
            }
        }
    }

    /**
     * Builds the table from the class's public Column fields, then adds any column the existing
     * table lacks, so old files gain new columns without losing rows.
     */
    private void createTable(String tableName, Class class_) {
        List<Column> arrayList = new ArrayList<>();
        try {
            for (Field field : class_.getFields()) {
                if (field.getType().equals(Column.class)) {
                    try {
                        arrayList.add((Column) field.get(null));
                    } catch (Exception e) {
                        Log.e(new StringBuilder().append("com.zennora.autoconnect.f.d").append(".CreateTable").toString(), e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e2) {
            Log.e(new StringBuilder().append("com.zennora.autoconnect.f.d").append(".CreateTable.ColGet").toString(), e2.getMessage());
            e2.printStackTrace();
        }
        // No columns means nothing to create, so the table is left untouched.
        if (arrayList.size() == 0) {
            Log.e(new StringBuilder().append("com.zennora.autoconnect.f.d").append(".CreateTable").toString(), class_.getSimpleName() + " doesn't contain a subclass called \"Col\" or subclass doesn't contain any ColumnType properties");
            return;
        }
        try {
            StringBuilder append = new StringBuilder().append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
            for (int i = 0; i < arrayList.size(); i++) {
                append.append(i > 0 ? ", " : "").append(arrayList.get(i)).append(" ").append(((Column) arrayList.get(i)).getType());
            }
            this._database.execSQL(append.append(");").toString());
            List<Column> arrayList2 = new ArrayList<>();
            try (Cursor rawQuery = this._database.rawQuery("PRAGMA table_info(" + tableName + ");", null)) {
                if (rawQuery != null) {
                    if (rawQuery.moveToFirst()) {
                        do {
                            arrayList2.add(new Column(rawQuery.getString(rawQuery.getColumnIndex("name")), rawQuery.getString(rawQuery.getColumnIndex("type"))));
                        } while (rawQuery.moveToNext());
                    }
                }
            }
            // Add columns that an existing table is still missing.
            for (Column column : arrayList) {
                boolean z = false;
                for (Column existingColumn : arrayList2) {
                    // Column.equals matches names alone, so a type change does not count as
                    // missing.
                    if (existingColumn.equals(column)) {
                        z = true;
                    }
                }
                if (!z) {
                    this._database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + column + " " + column.getType());
                }
            }
        } catch (Exception e22) {
            Log.e(new StringBuilder().append("com.zennora.autoconnect.f.d").append(".CreateTable").toString(), e22.getMessage());
            e22.printStackTrace();
        }
    }

    /**
     * Drops a closed handle and reopens it; on failure it retries, making up to six attempts in
     * all before logging and returning false.
     */
    private boolean openWithRetry(int i, boolean createTables) {
        try {
            if (!(this._database == null || this._database.isOpen())) {
                this._database = null;
            }
            if (this._database == null) {
                this._database = SQLiteDatabase.openOrCreateDatabase(this.databasePath, null);
            }
            if (createTables) {
                createTable("DBWifiConnection", DbColumns.class);
            }
            return true;
        } catch (Exception e) {
            i++;
            if (i <= 5) {
                return openWithRetry(i, createTables);
            }
            Log.e(new StringBuilder().append("com.zennora.autoconnect.f.d").append(".ensureOpen").toString(), e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    private boolean ensureOpen() {
        return openWithRetry(0, false);
    }

    public static WifiConnectionDatabase getInstance() {
        if (instance == null) {
            instance = new WifiConnectionDatabase();
        }
        return instance;
    }

    /**
     * Returns an empty list when the database cannot be opened, never null; rows come in network
     * id order.
     */
    public List getAllConnections() {
        List arrayList = new ArrayList();
        if (ensureOpen()) {
            try (Cursor rawQuery = this._database.rawQuery(TextHelper.newStringBuilder("SELECT * FROM DBWifiConnection ORDER BY ").append(DbColumns.networkIdColumn).toString(), null)) {
                arrayList = WifiConnectionReader.readAll(rawQuery);
            }
        }
        return arrayList;
    }

    /**
     * Marks one network preferred and clears all others, so at most one row stays preferred; an
     * unknown id clears them all.
     */
    public void setPreferredConnection(int i) {
        if (ensureOpen()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(DbColumns.preferredColumn.getName(), SqlUtils.toSqlBoolean(true));
            this._database.update("DBWifiConnection", contentValues, DbColumns.networkIdColumn + " = " + i, null);
            contentValues = new ContentValues();
            contentValues.put(DbColumns.preferredColumn.getName(), SqlUtils.toSqlBoolean(false));
            this._database.update("DBWifiConnection", contentValues, DbColumns.networkIdColumn + " != " + i, null);
        }
    }

    /**
     * Deletes rows whose network id is not in the list; an empty list becomes "NOT IN (0)", which
     * deletes every row unless one has id 0. For [3, 7] the clause is "NOT IN (3,7)".
     */
    public void deleteConnectionsNotIn(List list) {
        if (ensureOpen()) {
            StringBuilder append = new StringBuilder();
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    int intValue = ((Integer) list.get(i)).intValue();
                    if (i > 0) {
                        append.append(",");
                    }
                    append.append(intValue);
                }
            } else {
                append.append(0);
            }
            try (Cursor rawQuery = this._database.rawQuery(TextHelper.newStringBuilder("DELETE FROM DBWifiConnection WHERE ").append(DbColumns.networkIdColumn).append(" NOT IN (").append(append).append(")").toString(), null)) {
                if (rawQuery != null) {
                    // A DELETE sent through rawQuery normally yields no rows, so this logging loop
                    // usually does nothing.
                    if (rawQuery.moveToFirst()) {
                        int count = rawQuery.getCount();
                        Log.i("Database.Delete", "count: " + count);
                        do {
                            append = new StringBuilder();
                            for (String str : rawQuery.getColumnNames()) {
                                int columnIndex = rawQuery.getColumnIndex(str);
                                append.append(str).append(": ").append(rawQuery.getString(columnIndex)).append(" - ");
                            }
                            Log.i("Database.Delete", "data:\n" + append);
                        } while (rawQuery.moveToNext());
                    }
                }
            }
        }
    }

    /**
     * Returns -1 when nothing is preferred or the database cannot be opened.
     */
    public int getPreferredId() {
        int preferredId = -1;
        if (ensureOpen()) {
            try (Cursor rawQuery = this._database.rawQuery(TextHelper.newStringBuilder("SELECT * FROM DBWifiConnection WHERE ").append(DbColumns.preferredColumn).append(" = 1").toString(), null)) {
                WifiConnection connection = WifiConnectionReader.readFirst(rawQuery);
                if (connection != null) {
                    preferredId = connection.getNetworkId();
                }
            }
        }
        return preferredId;
    }
}
