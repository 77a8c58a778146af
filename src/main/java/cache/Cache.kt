/*
 * Declares cache types: an entry wrapping a closeable reference, a per-value size measure, and
 * callbacks for hits, misses and puts.
 */
package cache

import references.CloseableRef

class CacheEntry(val valueRef: CloseableRef<*>)

interface ValueDescriptor {
  fun getSizeInBytes(value: Any?): Int
}

interface EntryCache

interface CacheTracker {
  fun onCacheHit(key: Any?)

  fun onCacheMiss(key: Any?)

  fun onCachePut(key: Any?)
}
