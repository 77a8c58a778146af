/*
 * Marker interface with no members; frame caches keep sets of these keys.
 */
package cachekey

interface CacheKey
