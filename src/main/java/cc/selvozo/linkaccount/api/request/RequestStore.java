package cc.selvozo.linkaccount.api.request;

import android.content.Context;

import java.util.LinkedList;

/**
 * In-memory queue of pending requests, one per process. Nothing enqueues into it at present.
 */
public class RequestStore {
    private static RequestStore instance;
    private final LinkedList<Request> queue = new LinkedList<>();

    public static synchronized RequestStore getInstance(Context context) {
        if (instance == null) {
            instance = new RequestStore();
        }
        return instance;
    }

    public synchronized int getCount() {
        return queue.size();
    }

    /**
     * Returns the head without removing it, or null when the queue is empty.
     */
    public synchronized Request peek() {
        return queue.peek();
    }

    /**
     * Removes the first occurrence of request (null included).
     */
    public synchronized boolean remove(Request request) {
        return queue.remove(request);
    }
}
