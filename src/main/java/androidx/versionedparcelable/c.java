package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

class c extends b_2 {
    private int i;
    private int k;
    private int j;
    private final int g;
    private final SparseIntArray d;
    private final Parcel e;
    private final String h;
    private final int f;

    @Override
    public void b(int fieldId) {
        this.a();
        this.i = fieldId;
        this.d.put(fieldId, this.e.dataPosition());
        this.e.writeInt(0);
        this.e.writeInt(fieldId);
    }

    /**
     * Works from the parcel's current position up to its current data size, with empty prefix and
     * fresh caches.
     */
    c(Parcel p) {
        this(p, p.dataPosition(), p.dataSize(), "", new ArrayMap(), new ArrayMap(), new ArrayMap());
    }

    private c(Parcel p, int offset, int end, String prefix, ArrayMap readCache, ArrayMap writeCache, ArrayMap rcc) {
        super(readCache, writeCache, rcc);
        this.d = new SparseIntArray();
        this.i = -1;
        this.j = 0;
        this.k = -1;
        this.e = p;
        this.f = offset;
        this.g = end;
        this.j = this.f;
        this.h = prefix;
    }

    @Override
    public void a() {
        // Back-patches the open field's size. With its header at 100 and the position at 140, it
        // writes 40 at 100 and returns to 140. The size includes the 8-byte header.
        if (this.i >= 0) {
            int field = this.d.get(this.i);
            int position = this.e.dataPosition();
            this.e.setDataPosition(field);
            this.e.writeInt(position - field);
            this.e.setDataPosition(position);
        }

    }

    @Override
    public void a(Parcelable p) {
        this.e.writeParcelable(p, 0);
    }

    @Override
    protected void a(CharSequence val) {
        TextUtils.writeToParcel(val, this.e, 0);
    }

    @Override
    public void a(String val) {
        this.e.writeString(val);
    }

    @Override
    public void a(boolean val) {
        this.e.writeInt(val ? 1 : 0);
    }

    /**
     * Length -1 marks a null array, and d() maps any negative length back to null.
     */
    @Override
    public void a(byte[] val) {
        if (val != null) {
            this.e.writeInt(val.length);
            this.e.writeByteArray(val);
        } else {
            this.e.writeInt(-1);
        }

    }

    @Override
    public boolean a(int fieldId) {
        while(this.j < this.g) {
            if (this.k == fieldId) {
                return true;
            }

            if (String.valueOf(this.k).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }

            this.e.setDataPosition(this.j);
            int size = this.e.readInt();
            this.k = this.e.readInt();
            // Skips to the next header, since size covers this field's header and data.
            this.j += size;
        }

        if (this.k == fieldId) {
            return true;
        }

        return false;
    }

    @Override
    protected b_2 b() {
        // The child starts at the current position. Its end is the outer end while no header has
        // been read (j == f), otherwise j.
        return new c(this.e, this.e.dataPosition(), this.j == this.f ? this.g : this.j, this.h + "  ", this.a, this.b, this.c);
    }

    @Override
    public void c(int val) {
        this.e.writeInt(val);
    }

    @Override
    public boolean c() {
        return this.e.readInt() != 0;
    }

    @Override
    public byte[] d() {
        int size = this.e.readInt();
        if (size < 0) {
            return null;
        } else {
            byte[] bytes = new byte[size];
            this.e.readByteArray(bytes);
            return bytes;
        }
    }

    @Override
    protected CharSequence e() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.e);
    }

    @Override
    public int f() {
        return this.e.readInt();
    }

    @Override
    public Parcelable g() {
        return this.e.readParcelable(c.class.getClassLoader());
    }

    @Override
    public String h() {
        return this.e.readString();
    }
}
