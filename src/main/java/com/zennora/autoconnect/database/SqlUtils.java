/*
 * Turns booleans into "1" or "0" text for INTEGER columns.
 */
package com.zennora.autoconnect.database;

public class SqlUtils {
    public static String toSqlBoolean(boolean value) {
        return value ? "1" : "0";
    }
}
