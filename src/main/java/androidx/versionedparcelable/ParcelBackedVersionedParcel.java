/*
 * Writes and reads id-tagged fields in one android.os.Parcel. Each field starts with an 8-byte
 * header: a size int, then the id. setOutputField writes a placeholder size, and closeField later
 * patches in the real one. readField hops from header to header by those sizes until it finds the
 * id, leaving the parcel at the field's value. Sub-parcels share the parcel and caches but scan
 * their own range.
 */
package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

class ParcelBackedVersionedParcel extends AbstractVersionedParcel {
    /**
     * Id of the field being written; -1 while none is open.
     */
    private int currentField;
    private int lastReadFieldId;
    /**
     * Parcel position of the next header that readField will read; it starts at offset.
     */
    private int nextRead;
    private final int end;
    /**
     * Maps each field id to the parcel position of its header, so closeField can patch the size
     * there.
     */
    private final SparseIntArray positionLookup;
    private final Parcel parcel;
    private final String prefix;
    private final int offset;

    /**
     * Example: at position 0, setOutputField(1) records 0 for id 1 and writes 0 and then 1, so the
     * value starts at 8.
     */
    @Override
    public void setOutputField(int fieldId) {
        this.closeField();
        this.currentField = fieldId;
        this.positionLookup.put(fieldId, this.parcel.dataPosition());
        this.parcel.writeInt(0);
        this.parcel.writeInt(fieldId);
    }

    ParcelBackedVersionedParcel(Parcel p) {
        this(p, p.dataPosition(), p.dataSize(), "", new ArrayMap(), new ArrayMap(), new ArrayMap());
    }

    private ParcelBackedVersionedParcel(Parcel p, int offset, int end, String prefix, ArrayMap readCache, ArrayMap writeCache, ArrayMap parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        this.positionLookup = new SparseIntArray();
        this.currentField = -1;
        this.nextRead = 0;
        this.lastReadFieldId = -1;
        this.parcel = p;
        this.offset = offset;
        this.end = end;
        this.nextRead = this.offset;
        this.prefix = prefix;
    }

    /**
     * The size is the distance from the field's header to the current position: a header at 0
     * followed by one writeInt gives 12. currentField is not reset, and only the next
     * setOutputField closes a field, so the last field must be closed by calling this.
     */
    @Override
    public void closeField() {
        if (this.currentField >= 0) {
            int field = this.positionLookup.get(this.currentField);
            int position = this.parcel.dataPosition();
            this.parcel.setDataPosition(field);
            this.parcel.writeInt(position - field);
            this.parcel.setDataPosition(position);
        }

    }

    @Override
    public void writeParcelable(Parcelable p) {
        this.parcel.writeParcelable(p, 0);
    }

    @Override
    protected void writeCharSequence(CharSequence val) {
        TextUtils.writeToParcel(val, this.parcel, 0);
    }

    @Override
    public void writeString(String val) {
        this.parcel.writeString(val);
    }

    @Override
    public void writeBoolean(boolean val) {
        // Stored as an int; readBoolean treats any non-zero int as true.
        this.parcel.writeInt(val ? 1 : 0);
    }

    /**
     * Length -1 marks a null array, and readByteArray() maps any negative length back to null.
     */
    @Override
    public void writeByteArray(byte[] val) {
        if (val != null) {
            this.parcel.writeInt(val.length);
            // Parcel.writeByteArray also writes its own length before the bytes. readByteArray
            // reads this outer length first, and then Parcel.readByteArray(bytes) reads the inner
            // one.
            this.parcel.writeByteArray(val);
        } else {
            this.parcel.writeInt(-1);
        }

    }

    /**
     * Returns true at once, without moving the parcel, if the last header read already had this
     * id. Ids are compared as decimal strings: "3" sorts after "2", but "10" sorts before "9".
     * Once a header's id string sorts after the wanted one, the search gives up, so fields are
     * found only when written in that order.
     */
    @Override
    public boolean readField(int fieldId) {
        while(this.nextRead < this.end) {
            if (this.lastReadFieldId == fieldId) {
                return true;
            }

            if (String.valueOf(this.lastReadFieldId).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }

            // Reading the header leaves the parcel at the field's value, and that is where a
            // matching id is returned.
            this.parcel.setDataPosition(this.nextRead);
            int size = this.parcel.readInt();
            this.lastReadFieldId = this.parcel.readInt();
            this.nextRead += size;
        }

        // Needed for the last field: after its header is read, nextRead equals end and the loop
        // stops before the id is checked.
        if (this.lastReadFieldId == fieldId) {
            return true;
        }

        return false;
    }

    @Override
    protected AbstractVersionedParcel createSubParcel() {
        // The child starts at the current position. Its end is the outer end while no header has
        // been read (nextRead == offset), otherwise nextRead.
        return new ParcelBackedVersionedParcel(this.parcel, this.parcel.dataPosition(), this.nextRead == this.offset ? this.end : this.nextRead, this.prefix + "  ", this.readCache, this.writeCache, this.parcelizerCache);
    }

    @Override
    public void writeInt(int val) {
        this.parcel.writeInt(val);
    }

    @Override
    public boolean readBoolean() {
        return this.parcel.readInt() != 0;
    }

    @Override
    public byte[] readByteArray() {
        int size = this.parcel.readInt();
        if (size < 0) {
            return null;
        } else {
            byte[] bytes = new byte[size];
            this.parcel.readByteArray(bytes);
            return bytes;
        }
    }

    @Override
    protected CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }

    @Override
    public int readInt() {
        return this.parcel.readInt();
    }

    @Override
    public Parcelable readParcelable() {
        // Loads the Parcelable's class through this class's class loader.
        return this.parcel.readParcelable(ParcelBackedVersionedParcel.class.getClassLoader());
    }

    @Override
    public String readString() {
        return this.parcel.readString();
    }
}
