/*
 * Keeps released byte arrays for reuse under a byte budget. release files a buffer in two lists,
 * one in release order and one sorted by length, and adds its length to totalSize. acquire takes
 * the shortest pooled array that is at least as long as asked for, removing it from both lists, or
 * else allocates a new one. When totalSize passes sizeLimit, the oldest released buffers are
 * dropped first. acquire, release and evict are synchronized on the pool.
 */
package cc.selvozo.linkaccount.api.request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class BytePool {
    public static final Comparator<byte[]> SIZE_ORDER = new Comparator<byte[]>() {
        @Override
        public int compare(byte[] lhs, byte[] rhs) {
            return lhs.length - rhs.length;
        }
    };
    public final int sizeLimit;

    // buffers in the order they were released, oldest first; used for eviction
    public List<byte[]> queue = new LinkedList<>();
    // the same buffers sorted by length, used to find the smallest fitting one
    public List<byte[]> sortedBuffers = new ArrayList<>(64);
    public int totalSize = 0;

    public BytePool(int poolSizeLimit) {
        this.sizeLimit = poolSizeLimit;
    }

    private synchronized void evict() {
        while (totalSize > sizeLimit) {
            byte[] buffer = queue.remove(0);
            // List.remove(Object) matches arrays by identity, so only this exact buffer leaves the
            // sorted list.
            sortedBuffers.remove(buffer);
            totalSize -= buffer.length;
        }
    }

    public synchronized byte[] acquire(int size) {
        for (int i = 0; i < sortedBuffers.size(); i++) {
            byte[] buffer = sortedBuffers.get(i);
            if (buffer.length >= size) {
                totalSize -= buffer.length;
                sortedBuffers.remove(i);
                queue.remove(buffer);
                return buffer;
            }
        }
        return new byte[size];
    }

    public synchronized void release(byte[] buffer) {
        if (buffer == null || buffer.length > sizeLimit) {
            return;
        }

        queue.add(buffer);

        int pos = Collections.binarySearch(sortedBuffers, buffer, SIZE_ORDER);
        if (pos < 0) {
            // A missing length gives -(insertion point)-1. For example, lengths [16, 256] and a
            // 100-byte buffer give -2, so pos becomes 1.
            pos = -pos - 1;
        }
        sortedBuffers.add(pos, buffer);
        totalSize += buffer.length;
        evict();
    }
}
