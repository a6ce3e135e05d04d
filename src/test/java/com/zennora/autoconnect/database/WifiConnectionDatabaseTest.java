/*
 * Checks the WifiConnectionDatabase singleton against a fresh database file in each test. The
 * tests cover listing in ascending network-id order, changing the preferred row, pruning rows not
 * in a given id list, and replacing a row saved again under a known id. A last test opens a file
 * holding an older table layout.
 */
package com.zennora.autoconnect.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiConnectionDatabaseTest {

    @Before
    public void setUp() {
        // Without this reset, getInstance would return the instance left over from an earlier
        // test.
        TestDatabase.reset();
    }

    @Test
    public void savesListsPrefersAndPrunes() {
        WifiConnectionDatabase db = WifiConnectionDatabase.getInstance();
        db.saveConnection(new WifiConnection(0, 7, "Office", false));
        db.saveConnection(new WifiConnection(0, 3, "Home", false));
        db.saveConnection(new WifiConnection(0, 5, "Cafe", false));
        // Saved as 7, 3, 5 but read back as 3, 5, 7.
        assertEquals(Arrays.asList(3, 5, 7), TestDatabase.storedIds());

        db.setPreferredConnection(7);
        // After 7 then 5, getPreferredId reports 5.
        db.setPreferredConnection(5);
        assertEquals(5, db.getPreferredId());

        // Id 7 is missing from the list, so its row is removed.
        db.deleteConnectionsNotIn(Arrays.asList(3, 5));
        assertEquals(Arrays.asList(3, 5), TestDatabase.storedIds());
    }

    @Test
    public void knownIdKeepsItsFlagAndNothingPreferredOrStoredIsEmpty() {
        WifiConnectionDatabase db = WifiConnectionDatabase.getInstance();
        db.saveConnection(new WifiConnection(0, 4, "Home", false));
        // No preferred row yields -1.
        assertEquals(-1, db.getPreferredId());

        db.setPreferredConnection(4);
        // Same network id 4, so the row is replaced rather than added, and it keeps its preferred
        // flag even though this object passes false.
        db.saveConnection(new WifiConnection(0, 4, "Home 5G", false));
        List connections = db.getAllConnections();
        assertEquals(1, connections.size());
        WifiConnection connection = (WifiConnection) connections.get(0);
        assertEquals("Home 5G", connection.getSsid());
        assertTrue(connection.getPreferred());

        db.deleteConnectionsNotIn(Collections.emptyList());
        assertEquals(Collections.emptyList(), TestDatabase.storedIds());
    }

    @Test
    public void olderFileGainsMissingColumnAndKeepsRows() {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "WAC/wifiAutoconnect.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The table has only ID, NetworkID and SSID, so the later assertions pass only if opening
        // keeps the row and lets a preference be stored.
        old.execSQL("CREATE TABLE DBWifiConnection (ID INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, NetworkID INTEGER, SSID VARCHAR)");
        old.execSQL("INSERT INTO DBWifiConnection (NetworkID, SSID) VALUES (2, 'Home')");
        // Closed before getInstance so the database opens the file itself.
        old.close();

        WifiConnectionDatabase db = WifiConnectionDatabase.getInstance();
        assertEquals(Arrays.asList(2), TestDatabase.storedIds());
        db.setPreferredConnection(2);
        assertEquals(2, db.getPreferredId());
    }
}
