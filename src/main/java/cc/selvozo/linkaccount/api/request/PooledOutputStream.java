/*
 * Backs a ByteArrayOutputStream with pooled arrays. Construction takes an array of at least 256
 * bytes. A write that would overflow swaps it for a pooled array twice the needed size and
 * releases the old one. Close or finalization returns the current array to the pool.
 */
package cc.selvozo.linkaccount.api.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * ByteArrayOutputStream whose buffers are taken from and returned to a BytePool
 */
public class PooledOutputStream extends ByteArrayOutputStream {
    public static final int DEFAULT_SIZE = 256;
    public final BytePool pool;

    public PooledOutputStream(BytePool pool) {
        this(pool, DEFAULT_SIZE);
    }

    public PooledOutputStream(BytePool pool, int size) {
        this.pool = pool;
        buf = pool.acquire(Math.max(size, DEFAULT_SIZE));
    }

    private void ensureCapacity(int bytesNeed) {
        if (count + bytesNeed <= buf.length) {
            return;
        }

        // For example, count 200 in a 256-byte array and a 100-byte write need 300, so at least
        // 600 bytes are requested.
        byte[] newbuf = pool.acquire((count + bytesNeed) * 2);
        System.arraycopy(buf, 0, newbuf, 0, count);
        pool.release(buf);
        buf = newbuf;
    }

    @Override
    public void close() throws IOException {
        pool.release(buf);
        // With buf null, a later finalize passes null, which release ignores.
        buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        pool.release(buf);
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }

    @Override
    public synchronized void write(int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }

}
