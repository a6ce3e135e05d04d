package com.zennora.autoconnect.database;

import java.util.Locale;

/**
 * One table column. toString gives the name, so SQL is built by appending a Column.
 */
public class Column {
    private final String name;
    private final String type;

    public Column(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Columns match by name alone, ignoring case as SQLite does: PRAGMA table_info reports a bare
     * type such as INTEGER where DbColumns declares constraints too.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof Column && name.equalsIgnoreCase(((Column) other).name);
    }

    @Override
    public int hashCode() {
        // Lower-cases with Locale.ROOT to match equalsIgnoreCase, so equal columns hash alike
        // whatever the default locale.
        return name.toLowerCase(Locale.ROOT).hashCode();
    }
}
