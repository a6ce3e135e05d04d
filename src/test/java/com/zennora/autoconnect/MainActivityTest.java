/*
 * Checks MainActivity's spinner of stored SSIDs. It lists connections in stored order and saves
 * the selection as the preferred id. It keeps the selection when an UPDATE broadcast refreshes the
 * list, and it opens empty, with no preferred id, when nothing is stored.
 */
package com.zennora.autoconnect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zennora.autoconnect.database.TestDatabase;
import com.zennora.autoconnect.database.WifiConnection;
import com.zennora.autoconnect.database.WifiConnectionDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Each test starts from an empty database.
        TestDatabase.reset();
    }

    @Test
    public void listsNetworksStoresChoiceAndRefreshesOnUpdate() {
        WifiConnectionDatabase db = WifiConnectionDatabase.getInstance();
        db.saveConnection(new WifiConnection(0, 1, "Home", false));
        db.saveConnection(new WifiConnection(0, 2, "Office", false));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Spinner spinner = activity.findViewById(R.id.spinnerSSID);
        assertEquals(2, spinner.getCount());
        assertEquals("Home", spinner.getItemAtPosition(0));
        assertEquals("Office", spinner.getItemAtPosition(1));
        assertEquals(0, spinner.getSelectedItemPosition());
        // Opening the activity selects the first entry and stores it as preferred.
        assertEquals(1, db.getPreferredId());

        spinner.setSelection(1);
        // Lets the spinner's selection callback run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, db.getPreferredId());

        db.saveConnection(new WifiConnection(0, 3, "Cafe", false));
        // An UPDATE sent through LocalBroadcastManager makes the activity reload its list.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("UPDATE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, spinner.getCount());
        assertEquals("Cafe", spinner.getItemAtPosition(2));
        // The refresh keeps Office selected instead of going back to the first entry.
        assertEquals(1, spinner.getSelectedItemPosition());
    }

    @Test
    public void opensOnEmptyListWithNothingPreferred() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Spinner spinner = activity.findViewById(R.id.spinnerSSID);
        assertEquals(0, spinner.getCount());
        // -1 means there is no preferred connection.
        assertEquals(-1, WifiConnectionDatabase.getInstance().getPreferredId());
    }
}
