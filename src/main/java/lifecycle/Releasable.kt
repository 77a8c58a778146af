/*
 * Declares a type with a single release method.
 */
package lifecycle

interface Releasable {
  fun release()
}
