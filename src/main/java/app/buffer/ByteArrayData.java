/*
 * Resource wrapper around a non-null byte array. Its size is the array length, and recycle does
 * nothing, so the same array stays usable afterwards.
 */
package app.buffer;

import checks.Preconditions;

import resources.Resource;

public final class ByteArrayData implements Resource<byte[]> {
    public final byte[] data;

    public ByteArrayData(byte[] data) {
        Preconditions.checkNotNull(data);
        this.data = data;
    }

    @Override
    public void recycle() {
    }

    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public int getSize() {
        return data.length;
    }
}
