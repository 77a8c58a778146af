/*
 * Declares a strong image cache with size, trim and clear operations, a data-class key compared by
 * its string, and a value that pairs an image with its extras.
 */
package memorycache

import imagecache.CachedImage

interface StrongMemoryCache {
  fun size(): Long

  fun set(key: MemoryCacheKey, image: CachedImage, extras: Map<*, *>, size: Long)

  fun get(key: MemoryCacheKey): MemoryCacheValue?

  fun remove(key: MemoryCacheKey): Boolean

  fun trimToSize(size: Long)

  fun clear()
}

data class MemoryCacheKey(val key: String)

class MemoryCacheValue(val image: CachedImage, val extras: Map<*, *>)
