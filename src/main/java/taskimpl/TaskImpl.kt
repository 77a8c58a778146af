package taskimpl

import tasks.FailureListener

class TaskImpl {
  val lock = Any()
  var complete = false
  var exception: Exception? = null

  // Listeners added before completion.
  val listeners = ArrayList<FailureListener>()

  /**
   * Tells each listener of the error once, then drops them. Called under [lock].
   */
  fun flushListeners() {
    // With no exception, nothing runs and the listeners stay.
    val error = exception ?: return
    // Listeners run in the order added. One that throws skips the rest and the clear.
    listeners.forEach { it.onFailure(error) }
    listeners.clear()
  }
}
