package androidx.versionedparcelable;

import android.os.Parcelable;

import androidx.collection.ArrayMap;

/**
 * A versioned parcel: fields are written and read by id. ParcelBackedVersionedParcel implements it
 * over android.os.Parcel.
 */
public abstract class AbstractVersionedParcel {
    /**
     * ParcelBackedVersionedParcel passes these same three maps to every sub-parcel it creates.
     */
    protected final ArrayMap readCache;
    protected final ArrayMap writeCache;
    protected final ArrayMap parcelizerCache;

    public AbstractVersionedParcel(ArrayMap readCache, ArrayMap writeCache, ArrayMap parcelizerCache) {
        this.readCache = readCache;
        this.writeCache = writeCache;
        this.parcelizerCache = parcelizerCache;
    }

    // Closes the field being written.
    public abstract void closeField();

    // Starts writing the field with this id.
    public abstract void setOutputField(int fieldId);

    // Moves to the field with this id; false when there is none.
    public abstract boolean readField(int fieldId);

    /**
     * Returns a parcel for nested data that shares this parcel's caches.
     */
    protected abstract AbstractVersionedParcel createSubParcel();

    public abstract void writeParcelable(Parcelable val);

    protected abstract void writeCharSequence(CharSequence val);

    public abstract void writeString(String val);

    public abstract void writeBoolean(boolean val);

    public abstract void writeByteArray(byte[] val);

    public abstract void writeInt(int val);

    public abstract boolean readBoolean();

    public abstract byte[] readByteArray();

    protected abstract CharSequence readCharSequence();

    public abstract int readInt();

    public abstract Parcelable readParcelable();

    public abstract String readString();
}
