package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

import app.collection.KeyValueMap;

/**
 * {@link DataStream} backed by an Android {@link Parcel}.
 *
 * <p>Each key opened with {@link #openKey(int)} is written as:
 * <pre>
 *   int length   (patched in later by closeKey())
 *   int key
 *   ... field bytes
 * </pre>
 *
 * <p><b>Reader protocol</b>: caller invokes {@code seekKey(key)} to advance to the
 * matching key, then calls the appropriate {@code read*} method.
 */
public final class ParcelDataStream extends DataStream {

    public final Parcel parcel;
    public final int startPosition;
    public final int endPosition;
    public int readPosition;
    public final String indent;

    // ---- writer state ----
    public int currentKey = -1;                 // key currently being written; -1 when none open
    /**
     * Maps each open key to the parcel position of its length placeholder, so closeKey can go back
     * and patch it.
     */
    public final SparseIntArray keyPositions = new SparseIntArray();

    // ---- reader state ----
    public int nextKey = -1;                    // buffered key of the next entry, -1 = uninitialized

    /** Wraps the parcel from its current position up to its data size. */
    public ParcelDataStream(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "",
            new KeyValueMap<>(), new KeyValueMap<>(), new KeyValueMap<>());
    }

    public ParcelDataStream(
        Parcel parcel,
        int startPosition,
        int endPosition,
        String indent,
        KeyValueMap<String, Method> methodCache,
        KeyValueMap<String, Method> setterCache,
        KeyValueMap<String, Class> classCache
    ) {
        super(methodCache, setterCache, classCache);
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.readPosition = startPosition;
        this.indent = indent;
    }

    // ---- writes ----

    @Override public void writeBoolean(boolean value)          { parcel.writeInt(value ? 1 : 0); }
    @Override public void writeInt(int value)                  { parcel.writeInt(value); }
    @Override public void writeString(String value)            { parcel.writeString(value); }
    @Override public void writeCharSequence(CharSequence value) { TextUtils.writeToParcel(value, parcel, 0); }
    @Override public void writeParcelable(Parcelable value)    { parcel.writeParcelable(value, 0); }

    /** Writes the array length (or -1 for null) followed by the bytes. */
    @Override
    public void writeByteArray(byte[] value) {
        if (value != null) {
            parcel.writeInt(value.length);
            parcel.writeByteArray(value);
        } else {
            parcel.writeInt(-1);
        }
    }

    /** Open a new key block. Patches the previous block's length. */
    @Override
    public void openKey(int key) {
        // The previous block's length is patched first, because its size is only known once the
        // next header is about to start.
        closeKey();
        currentKey = key;
        keyPositions.put(key, parcel.dataPosition());
        // Overwritten by closeKey with the block size, which counts these two header ints as well.
        parcel.writeInt(0);   // length placeholder
        parcel.writeInt(key);
    }

    // ---- reads ----

    /**
     * Advance until the next entry's key matches {@code key} and return {@code true};
     * return {@code false} if no entry with that key exists at or after the current position.
     *
     * <p>This is stateful: call it and then the matching {@code read*} method.
     */
    @Override
    public boolean seekKey(int key) {
        // nextKey starts at -1, so the first pass always reads a header unless -1 was requested.
        while (readPosition < endPosition) {
            if (nextKey == key) return true;
            // Keys are written in ascending order; stop once the buffered key is past the requested one.
            if (nextKey > key) {
                return false;
            }
            // Read the entry header at current readPosition
            parcel.setDataPosition(readPosition);
            int length = parcel.readInt();
            nextKey = parcel.readInt();
            // length is measured from the placeholder, so this jumps to the next header. The
            // parcel itself stays just after this header, ready for read* calls.
            readPosition += length;
        }
        // Once endPosition is reached, only the last buffered key can still match.
        return nextKey == key;
    }

    @Override public int readInt()                           { return parcel.readInt(); }
    @Override public boolean readBoolean()                    { return parcel.readInt() != 0; }
    @Override public String readString()                      { return parcel.readString(); }
    @Override public CharSequence readCharSequence()          { return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel); }

    /** Reads an array written by {@link #writeByteArray(byte[])}; a negative length means null. */
    @Override
    public byte[] readByteArray() {
        // Mirrors writeByteArray, where -1 stands for a null array.
        int length = parcel.readInt();
        if (length < 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        parcel.readByteArray(bytes);
        return bytes;
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        // Parcelable classes are resolved with this class's loader.
        ClassLoader cl = ParcelDataStream.class.getClassLoader();
        return parcel.readParcelable(cl);
    }

    // ---- nested helpers ----

    @Override
    public ParcelDataStream copy() {
        // A nested stream starts at the current parcel position. It ends at the next entry once
        // seekKey has moved past one, and otherwise at the parent's end.
        return new ParcelDataStream(
            parcel,
            parcel.dataPosition(),
            readPosition == startPosition ? endPosition : readPosition,
            indent + "  ",
            methodCache, setterCache, classCache);
    }

    /** Patch the current key's length placeholder with its actual size. */
    public final void closeKey() {
        // With no key open there is no placeholder to patch.
        if (currentKey < 0) return;
        int pos = keyPositions.get(currentKey);
        int newPos = parcel.dataPosition();
        parcel.setDataPosition(pos);
        // For example, a placeholder at 100 with the cursor at 124 writes 24: two header ints and
        // 16 field bytes.
        parcel.writeInt(newPos - pos);
        // Restores the cursor so later writes append after the block.
        parcel.setDataPosition(newPos);
    }
}
