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
        c out = new c(parcel);
        out.b(1);
        out.c(42);
        out.b(2);
        out.a("Home");
        out.b(3);
        out.a((byte[]) null);
        out.b(4);
        out.a(true);
        out.a();

        parcel.setDataPosition(0);
        c in = new c(parcel);
        assertTrue(in.a(2));
        assertEquals("Home", in.h());
        assertTrue(in.a(3));
        assertNull(in.d());
        assertTrue(in.a(4));
        assertTrue(in.c());
        assertFalse(in.a(5));
        parcel.recycle();
    }
}
