/*
 * Declares the table's columns as public Column fields. createTable collects every such field by
 * reflection, so adding a field here adds a column.
 */
package com.zennora.autoconnect.database;

public final class DbColumns {
    public static final Column idColumn = new Column("ID", "INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT");
    public static final Column networkIdColumn = new Column("NetworkID", "INTEGER");
    public static final Column ssidColumn = new Column("SSID", "VARCHAR");
    public static final Column preferredColumn = new Column("Preferred", "INTEGER");
}
