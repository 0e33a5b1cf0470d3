/*
 * Lets Glide reread a ByteBuffer by resetting its position before returning the same buffer. The
 * nested factory creates one rewinder per buffer and registers it for the ByteBuffer data class.
 */
package io.buffer;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.ByteBuffer;

public class ByteBufferRewinder implements DataRewinder<ByteBuffer> {
    private final ByteBuffer buffer;

    public ByteBufferRewinder(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public ByteBuffer rewindAndGet() {
        // Only the position is reset and the limit stays put. For example, a 500-byte buffer read
        // up to position 100 returns at position 0 and can be read in full again.
        this.buffer.position(0);
        return this.buffer;
    }

    @Override
    public void cleanup() {
    }

    public static class ByteBufferRewinderFactory implements DataRewinder.Factory<ByteBuffer> {
        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @Override
        public DataRewinder<ByteBuffer> build(ByteBuffer byteBuffer) {
            return new ByteBufferRewinder(byteBuffer);
        }
    }
}
