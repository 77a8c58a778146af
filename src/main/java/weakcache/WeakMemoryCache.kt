package weakcache

import imagecache.CachedImage
import java.lang.ref.WeakReference
import memorycache.MemoryCacheKey
import memorycache.MemoryCacheValue

/**
 * Keeps images by weak reference, so an entry lasts only while the image is held elsewhere.
 */
class WeakMemoryCache {
  private val entries = HashMap<MemoryCacheKey, Pair<WeakReference<CachedImage>, Map<*, *>>>()

  fun set(key: MemoryCacheKey, image: CachedImage, extras: Map<*, *>, size: Long) {
    // size is not stored. Extras are held strongly; only the image is held weakly.
    entries[key] = WeakReference(image) to extras
  }

  fun get(key: MemoryCacheKey): MemoryCacheValue? {
    val (imageRef, extras) = entries[key] ?: return null
    // Null when the key is unknown or its image was collected.
    return imageRef.get()?.let { MemoryCacheValue(it, extras) }
  }
}
