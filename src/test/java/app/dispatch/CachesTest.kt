/*
 * Robolectric tests of Dispatcher in cache roles, each chosen by the constructor arguments. They
 * cover sizing a cache entry, a zero-size strong cache that passes entries to a weak cache, leak
 * reports written to the log, component names read from view managers, and a constant computed
 * only once.
 */
package app.dispatch

import android.graphics.Bitmap
import android.util.Log
import bindings.ConstantHolder
import cache.CacheEntry
import cache.EntryCache
import cache.ValueDescriptor
import com.facebook.react.runtime.ReactInstance
import imagecache.CachedImage
import memorycache.MemoryCacheKey
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import references.CloseableRef
import references.SharedReference
import weakcache.WeakMemoryCache

@RunWith(RobolectricTestRunner::class)
class CachesTest {
  @Test
  fun sizeOfAnEntryIsItsValueSize() {
    val bytes = object : ValueDescriptor {
      override fun getSizeInBytes(value: Any?) = (value as Bitmap).byteCount
    }
    // Example: a 10 by 10 ARGB_8888 bitmap takes 10 × 10 × 4 = 400 bytes, the size asserted below.
    val bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
    val entry = CacheEntry(CloseableRef(bitmap, Bitmap::recycle))
    // The entry's size is expected to come from its value through the descriptor; the EntryCache
    // passed in has no members.
    assertEquals(400, Dispatcher(object : EntryCache {}, bytes).getSizeInBytes(entry))
  }

  @Test
  fun emptyStrongCacheHandsSetToTheWeakCache() {
    val weak = WeakMemoryCache()
    // A strong cache of size 0 holds nothing, so set is expected to pass the image and extras to
    // the weak cache, while get, remove and size find nothing.
    val strong = Dispatcher(0, weak)
    val key = MemoryCacheKey("k")
    val image = object : CachedImage {}
    val extras = mapOf("a" to 1)
    strong.set(key, image, extras, 1)
    // The local image stays strongly reachable, so the weak reference cannot be cleared before
    // these identity checks.
    assertSame(image, weak.get(key)!!.image)
    assertSame(extras, weak.get(key)!!.extras)
    assertNull(weak.get(MemoryCacheKey("other")))
    assertNull(strong.get(key))
    assertEquals(false, strong.remove(key))
    assertEquals(0L, strong.size())
  }

  @Test
  fun reportLeakLogsTypeAndStack() {
    val dispatcher = Dispatcher(0)
    dispatcher.reportLeak(SharedReference("v") {}, IllegalStateException("leaked here"))
    dispatcher.reportLeak(SharedReference(null) {}, null)
    // Both reports are expected under one tag, in order; the destructuring throws if fewer than
    // two entries were logged.
    val (withValue, withNull) = ShadowLog.getLogsForTag("Fresco")
    assertEquals(Log.WARN, withValue.type)
    assertTrue(withValue.msg.startsWith("Finalized without closing: "))
    assertTrue(withValue.msg.contains("(type = java.lang.String).\nStack:\njava.lang.IllegalStateException: leaked here"))
    // A null value shows a placeholder instead of a type name, and a null throwable leaves nothing
    // after the stack prefix.
    assertTrue(withNull.msg.endsWith("(type = <value is null>).\nStack:\n"))
  }

  @Test
  fun componentNamesComeFromTheViewManagers() {
    val names = Dispatcher(0, ReactInstance(listOf("RCTView", "RCTText"))).getComponentNames()
    assertEquals(setOf("RCTView", "RCTText"), names.toSet())
    // An empty view-manager list is expected to give an empty array and exactly one error log,
    // which single() enforces.
    assertArrayEquals(arrayOf<String>(), Dispatcher(0, ReactInstance(listOf())).getComponentNames())
    val error = ShadowLog.getLogsForTag("ReactInstance").single()
    assertEquals(Log.ERROR to "No ViewManager names found", error.type to error.msg)
  }

  @Test
  fun invokeComputesTheConstantOnce() {
    var computed = 0
    // The holder computes lazily, so the counter shows how many times compute ran: two invokes,
    // one computation.
    val function = Dispatcher(0, ConstantHolder { ++computed })
    assertEquals(1, function.invoke(arrayOf()))
    assertEquals(1, function.invoke(arrayOf()))
    assertEquals(1, computed)
  }
}
