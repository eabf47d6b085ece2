/*
 * Keeps each key mapped to an expiry time in epoch milliseconds and treats the key as present only
 * while the current time is before that value. Lookups through get run containsKey first, which
 * drops any expired entry, so reads also evict stale keys.
 */
package com.sdk.cache;

import java.util.concurrent.ConcurrentHashMap;

public class ExpiringCache<K, V> extends ConcurrentHashMap {

    public ExpiringCache(int capacity, float loadFactor) {
        super(capacity, loadFactor, 16);
    }

    private static final long serialVersionUID = 5514969596535320724L;

    /**
     * Any existing entry for the key is removed before the new expiry is stored.
     */
    public synchronized Long put(K key, Long expiry) {
        if (containsKey(key)) {
            synchronized (this) {
                super.remove(key);
            }
        } // 如果 cache 里已经存在此key，则先移除

        return (Long) super.put(key, expiry);
    } // 放入缓存一个key,value键值对儿，并规定有效期时间策略

    @Override
    public synchronized boolean containsKey(Object key) {
        Long expiry;
        // With a stored expiry of 1000, a current time of 999 keeps the key. At 1000 or later the
        // entry is removed and false is returned.
        if ((expiry = (Long) super.get(key)) != null && System.currentTimeMillis() < expiry) {
            return true;
        } else {
            synchronized (this) {
                super.remove(key);
            }
            return false;
        } // 缓存key是否存在
    }

    /**
     * Returns the stored expiry without checking whether it has passed, or null if the key was
     * absent.
     */
    public synchronized Long takeExpiry(Object key) {
        return (Long) super.remove(key);
    } // 移除缓存key

    @Override
    public synchronized void clear() {
        super.clear();
    } // 清空缓存

    @Override
    public Object remove(Object key) {
        Long expiryTemp;
        synchronized (this) {
            expiryTemp = (Long) super.remove(key);
        }
        return expiryTemp;
    }

    @Override
    public Object put(Object key, Object value) {
        // Values must be Long expiry times, since this cast runs on every value passed in.
        return put((K) key, (Long) value);
    }

    @Override
    public Object get(Object key) {
        Long expiryTemp;
        synchronized (this) {
            if (containsKey(key)) {
                expiryTemp = (Long) super.get(key);
            } else {
                expiryTemp = null;
            }
        }
        return expiryTemp;
    } // 获取缓存的指定key

}
