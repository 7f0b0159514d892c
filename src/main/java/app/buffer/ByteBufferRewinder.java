/*
 * Rewinder for ByteBuffer data, created by its Factory. rewindAndGet resets the position to 0 and
 * returns the same buffer, so each reader starts at the beginning. The limit is left unchanged.
 */
package app.buffer;

import java.nio.ByteBuffer;

import rewind.Rewinder;

public final class ByteBufferRewinder implements Rewinder {
    public final ByteBuffer buffer;

    public ByteBufferRewinder(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public static final class Factory implements Rewinder.Factory {
        @Override
        public final Rewinder build(Object obj) {
            return new ByteBufferRewinder((ByteBuffer) obj);
        }

        @Override
        public final Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }
    }

    @Override
    public Object rewindAndGet() {
        ByteBuffer byteBuffer = buffer;
        byteBuffer.position(0);
        return byteBuffer;
    }

    @Override
    public void cleanup() {
    }
}
