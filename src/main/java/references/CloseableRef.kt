/*
 * A closeable handle on a shared, counted value. Each handle lowers the count once however often
 * it is closed, and the value's releaser runs when the last handle closes.
 */
package references

import java.io.Closeable

class CloseableRef<T> private constructor(private val shared: SharedReference) : Closeable {
  @Suppress("UNCHECKED_CAST")
  constructor(value: T, releaser: (T) -> Unit) : this(SharedReference(value) { releaser(it as T) })

  private var closed = false

  @Suppress("UNCHECKED_CAST")
  fun get(): T = shared.get() as T

  // Another reference to the same value, kept open until it is closed itself.
  fun clone(): CloseableRef<T> {
    shared.addReference()
    return CloseableRef(shared)
  }

  @Synchronized
  override fun close() {
    // A repeated close returns here, so one handle never lowers the shared count twice.
    if (closed) return
    closed = true
    shared.deleteReference()
  }

  companion object {
    @JvmStatic
    fun closeSafely(ref: CloseableRef<*>?) {
      ref?.close()
    }
  }
}
