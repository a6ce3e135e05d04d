package com.zennora.autoconnect.database;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The singleton keeps its path from one Robolectric test to the next: each test starts afresh.
 */
public final class TestDatabase {
    /**
     * The next getInstance builds a fresh database instead of reusing the last test's.
     */
    public static void reset() {
        ReflectionHelpers.setStaticField(WifiConnectionDatabase.class, "instance", null);
    }

    public static List<Integer> storedIds() {
        List<Integer> ids = new ArrayList<>();
        for (Object connection : WifiConnectionDatabase.getInstance().getAllConnections()) {
            ids.add(((WifiConnection) connection).getNetworkId());
        }
        return ids;
    }
}
