/*
 * Writes four fields into a Parcel and reads three of them back by id with a second reader,
 * checking that a skipped field and a missing field are handled.
 */
package androidx.versionedparcelable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionedParcelTest {

    @Test
    public void fieldsAreReadBackById() {
        Parcel parcel = Parcel.obtain();
        ParcelBackedVersionedParcel out = new ParcelBackedVersionedParcel(parcel);
        out.setOutputField(1);
        out.writeInt(42);
        out.setOutputField(2);
        out.writeString("Home");
        out.setOutputField(3);
        out.writeByteArray(null);
        out.setOutputField(4);
        out.writeBoolean(true);
        // Patches the last field's size; setOutputField closes only the field before it.
        out.closeField();

        // The reader takes its start from the current position and its end from dataSize.
        parcel.setDataPosition(0);
        ParcelBackedVersionedParcel in = new ParcelBackedVersionedParcel(parcel);
        // Field 1 is skipped using its stored size.
        assertTrue(in.readField(2));
        assertEquals("Home", in.readString());
        assertTrue(in.readField(3));
        assertNull(in.readByteArray());
        assertTrue(in.readField(4));
        assertTrue(in.readBoolean());
        // No header with id 5 remains, so the scan reaches the end.
        assertFalse(in.readField(5));
        parcel.recycle();
    }
}
