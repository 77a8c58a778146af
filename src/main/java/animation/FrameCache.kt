package animation

import cachekey.CacheKey

/**
 * Insertion order is kept, and a key appears at most once.
 */
class FrameCache {
  // Keys of frames whose bitmaps may be reused.
  val freeItemsPool = LinkedHashSet<CacheKey>()
}
