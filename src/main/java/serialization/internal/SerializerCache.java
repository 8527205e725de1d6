/*
 * Wraps an untyped ConcurrentHashMap. The static getCache returns the live map itself, so entries
 * put through it stay in this cache for every later caller.
 */
package serialization.internal;

import java.util.concurrent.ConcurrentHashMap;

/***********************************************************
 *
 * SerializerCache
 *
 *
 ***********************************************************/
final class SerializerCache {
    private final ConcurrentHashMap cache = new ConcurrentHashMap();

    public SerializerCache() {}

    public static final ConcurrentHashMap getCache(SerializerCache serializerCache) {
        return serializerCache.cache;
    }
}
