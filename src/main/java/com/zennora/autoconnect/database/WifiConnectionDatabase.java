/*
 * Stores saved Wi‑Fi connections in one SQLite table, DBWifiConnection, through a single lazily
 * created instance. Construction opens the file and creates or extends the table from the Column
 * fields of DbColumns. Each public data method first calls ensureOpen, which reopens a closed
 * handle. When opening fails, the method does nothing or returns an empty or default value. Rows
 * are matched by network id: saving inserts or renames, one method marks a row preferred, another
 * deletes rows whose ids are not in a list.
 */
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

public class WifiConnectionDatabase {
    private static final String logTag = WifiConnectionDatabase.class.getName();
    private static WifiConnectionDatabase instance = null;
    private String databasePath;
    /**
     * Null or the open handle; openWithRetry replaces it when it is null or closed.
     */
    private SQLiteDatabase _database;

    private WifiConnectionDatabase() {
        String folderPath = MainApplication.getAppContext().getFilesDir() + File.separator + "WAC";
        String absolutePath = TextHelper.newStringBuilder(folderPath).append(File.separator).append("wifiAutoconnect.db").toString();
        // The folder is created only when the database file is missing; openOrCreateDatabase then
        // creates the file itself.
        if (!new File(absolutePath).exists()) {
            new File(folderPath).mkdirs();
        }
        this.databasePath = absolutePath;
        // Only this call passes createTables as true, so schema setup runs once per instance and
        // not on every ensureOpen.
        openWithRetry(0, true);
    }

    /**
     * Looks up the row by network id. With no row, the whole connection is inserted; otherwise
     * only a changed SSID is written, and Preferred is left as stored.
     */
    public void saveConnection(WifiConnection wifiConnection) {
        if (ensureOpen()) {
            int networkId = wifiConnection.getNetworkId();
            WifiConnection existing;
            if (ensureOpen()) {
                try (Cursor cursor = this._database.rawQuery(TextHelper.newStringBuilder("SELECT * FROM DBWifiConnection WHERE ").append(DbColumns.networkIdColumn).append(" = ").append(networkId).toString(), null)) {
                    existing = WifiConnectionReader.readFirst(cursor);
                }
            } else {
                existing = null;
            }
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
     * Collects every public field of columnsClass whose declared type is Column, reading each as a
     * static value with field.get(null); a field that fails to read is logged and skipped.
     */
    private void createTable(String tableName, Class columnsClass) {
        List<Column> columns = new ArrayList<>();
        try {
            for (Field field : columnsClass.getFields()) {
                if (field.getType().equals(Column.class)) {
                    try {
                        columns.add((Column) field.get(null));
                    } catch (Exception e) {
                        Log.e(logTag + ".CreateTable", e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(logTag + ".CreateTable.ColGet", e.getMessage());
            e.printStackTrace();
        }
        if (columns.size() == 0) {
            Log.e(logTag + ".CreateTable", columnsClass.getSimpleName() + " doesn't contain a subclass called \"Col\" or subclass doesn't contain any ColumnType properties");
            return;
        }
        try {
            // Each column is written as its string form followed by its SQL type, in the order
            // getFields returns, which the JVM does not fix.
            StringBuilder sql = new StringBuilder().append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
            for (int i = 0; i < columns.size(); i++) {
                sql.append(i > 0 ? ", " : "").append(columns.get(i)).append(" ").append(columns.get(i).getType());
            }
            this._database.execSQL(sql.append(");").toString());
            List<Column> existingColumns = new ArrayList<>();
            // Lists the table's current columns, including any from a table that existed before
            // this call; only name and type are kept.
            try (Cursor cursor = this._database.rawQuery("PRAGMA table_info(" + tableName + ");", null)) {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            existingColumns.add(new Column(cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("type"))));
                        } while (cursor.moveToNext());
                    }
                }
            }
            // Add columns that an existing table is still missing.
            for (Column column : columns) {
                boolean exists = false;
                for (Column existingColumn : existingColumns) {
                    // Column.equals matches names alone, so a type change does not count as
                    // missing.
                    if (existingColumn.equals(column)) {
                        exists = true;
                    }
                }
                if (!exists) {
                    // Lets an existing table gain a newly declared column while keeping its rows.
                    this._database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + column + " " + column.getType());
                }
            }
        } catch (Exception e) {
            Log.e(logTag + ".CreateTable", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Retries by recursion while attempt stays at most 5, so a call starting at 0 tries up to six
     * times; the sixth failure raises attempt to 6, logs and returns false.
     */
    private boolean openWithRetry(int attempt, boolean createTables) {
        try {
            // A handle that exists but is closed is dropped so the next step reopens the file.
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
            attempt++;
            if (attempt <= 5) {
                return openWithRetry(attempt, createTables);
            }
            Log.e(logTag + ".ensureOpen", e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reopens when needed without touching the schema.
     */
    private boolean ensureOpen() {
        return openWithRetry(0, false);
    }

    /**
     * The first call builds the instance, which opens the database and prepares the table; later
     * calls return the same object.
     */
    public static WifiConnectionDatabase getInstance() {
        if (instance == null) {
            instance = new WifiConnectionDatabase();
        }
        return instance;
    }

    /**
     * Rows come back ordered by network id; the list is empty when the database cannot be opened.
     */
    public List<WifiConnection> getAllConnections() {
        List<WifiConnection> connections = new ArrayList<>();
        if (ensureOpen()) {
            try (Cursor cursor = this._database.rawQuery(TextHelper.newStringBuilder("SELECT * FROM DBWifiConnection ORDER BY ").append(DbColumns.networkIdColumn).toString(), null)) {
                connections = WifiConnectionReader.readAll(cursor);
            }
        }
        return connections;
    }

    /**
     * The matching row gets Preferred 1, then every other row gets 0. With ids 3, 5, 7 and
     * networkId 5, row 5 becomes 1 and rows 3 and 7 become 0; an id with no row leaves every row
     * at 0.
     */
    public void setPreferredConnection(int networkId) {
        if (ensureOpen()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(DbColumns.preferredColumn.getName(), SqlUtils.toSqlBoolean(true));
            this._database.update("DBWifiConnection", contentValues, DbColumns.networkIdColumn + " = " + networkId, null);
            contentValues = new ContentValues();
            contentValues.put(DbColumns.preferredColumn.getName(), SqlUtils.toSqlBoolean(false));
            this._database.update("DBWifiConnection", contentValues, DbColumns.networkIdColumn + " != " + networkId, null);
        }
    }

    /**
     * Joins the ids to keep with commas, so [2, 5, 9] gives NOT IN (2,5,9). An empty list becomes
     * (0), which targets every row whose network id is not 0.
     */
    public void deleteConnectionsNotIn(List<Integer> networkIds) {
        if (ensureOpen()) {
            StringBuilder text = new StringBuilder();
            if (networkIds.size() > 0) {
                for (int i = 0; i < networkIds.size(); i++) {
                    int networkId = networkIds.get(i);
                    if (i > 0) {
                        text.append(",");
                    }
                    text.append(networkId);
                }
            } else {
                text.append(0);
            }
            try (Cursor cursor = this._database.rawQuery(TextHelper.newStringBuilder("DELETE FROM DBWifiConnection WHERE ").append(DbColumns.networkIdColumn).append(" NOT IN (").append(text).append(")").toString(), null)) {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int count = cursor.getCount();
                        Log.i("Database.Delete", "count: " + count);
                        do {
                            text = new StringBuilder();
                            for (String columnName : cursor.getColumnNames()) {
                                int columnIndex = cursor.getColumnIndex(columnName);
                                text.append(columnName).append(": ").append(cursor.getString(columnIndex)).append(" - ");
                            }
                            Log.i("Database.Delete", "data:\n" + text);
                        } while (cursor.moveToNext());
                    }
                }
            }
        }
    }

    /**
     * Returns -1 when no row has Preferred 1 or the database cannot be opened. With several such
     * rows and no ORDER BY, SQLite decides which row comes first.
     */
    public int getPreferredId() {
        int preferredId = -1;
        if (ensureOpen()) {
            try (Cursor cursor = this._database.rawQuery(TextHelper.newStringBuilder("SELECT * FROM DBWifiConnection WHERE ").append(DbColumns.preferredColumn).append(" = 1").toString(), null)) {
                WifiConnection connection = WifiConnectionReader.readFirst(cursor);
                if (connection != null) {
                    preferredId = connection.getNetworkId();
                }
            }
        }
        return preferredId;
    }
}
