/*
 * Declares an empty marker type for images held by memory caches.
 */
package imagecache

interface CachedImage
