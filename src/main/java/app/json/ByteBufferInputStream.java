/*
 * Adapts a ByteBuffer to the InputStream API, reading from the buffer's current position up to its
 * limit and advancing that position as bytes are consumed.
 */
package app.json;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ByteBufferInputStream extends InputStream {

    public ByteBufferInputStream(ByteBuffer buffer) {

        this.buffer = buffer;
    }

    @Override
    public int read() throws IOException {

        if (!buffer.hasRemaining())
            return -1;
        // Masking with 0xFF turns a negative byte into 0..255, so only the end of data yields -1.
        return ((int)buffer.get() & 0xFF);
    }

    @Override
    public int read(byte[] bytes, int offset, int length) throws IOException {

        int retval = -1;
        if (!buffer.hasRemaining())
            return retval;

        retval = Math.min(buffer.remaining(), length);
        buffer.get(bytes, offset, retval);
        return retval;
    }

    @Override
    public void close() throws IOException {

        buffer.clear();
    }

    @Override
    public int available() throws IOException {

        return buffer.remaining();
    }

    private ByteBuffer buffer;
}
