package androidx.versionedparcelable;

import android.os.Parcelable;

import androidx.collection.ArrayMap;

/**
 * A versioned parcel: fields are written and read by id. c implements it over android.os.Parcel.
 */
public abstract class b_2 {
    protected final ArrayMap a;
    protected final ArrayMap b;
    protected final ArrayMap c;

    public b_2(ArrayMap readCache, ArrayMap writeCache, ArrayMap parcelizerCache) {
        this.a = readCache;
        this.b = writeCache;
        this.c = parcelizerCache;
    }

    // Closes the field being written.
    public abstract void a();

    // Starts writing the field with this id.
    public abstract void b(int fieldId);

    // Moves to the field with this id; false when there is none.
    public abstract boolean a(int fieldId);

    protected abstract b_2 b();

    public abstract void a(Parcelable val);

    protected abstract void a(CharSequence val);

    public abstract void a(String val);

    public abstract void a(boolean val);

    public abstract void a(byte[] val);

    public abstract void c(int val);

    public abstract boolean c();

    public abstract byte[] d();

    protected abstract CharSequence e();

    public abstract int f();

    public abstract Parcelable g();

    public abstract String h();
}
