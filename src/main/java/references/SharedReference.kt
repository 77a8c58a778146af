package references

/**
 * A value shared by several CloseableRefs, released when the last of them closes.
 */
class SharedReference(private var value: Any?, private val releaser: (Any?) -> Unit) {
  /**
   * Starts at 1 for the creating ref. For example, create, clone, close, close releases once, at
   * the second close.
   */
  private var refCount = 1

  fun get(): Any? = value

  @Synchronized
  fun addReference() {
    refCount++
  }

  @Synchronized
  fun deleteReference() {
    if (--refCount == 0) {
      releaser(value)
      // Cleared after release, so get returns null from then on.
      value = null
    }
  }
}

interface LeakHandler {
  /**
   * The throwable may be null.
   */
  fun reportLeak(reference: SharedReference, throwable: Throwable?)
}
