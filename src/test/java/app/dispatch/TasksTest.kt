/*
 * Exercises Dispatcher objects built from an integer kind, each of which exposes the object it
 * forwards to through delegate. Kind 20 wraps a TaskImpl, and its failure path must finish the
 * task, wake threads waiting on the task's lock and notify listeners once. Kind 10 wraps a
 * CountDownLatch that any listener callback releases. Kind 0 with a FrameCache updates the cache's
 * free item pool.
 */
package app.dispatch

import animation.FrameCache
import cachekey.CacheKey
import java.io.IOException
import java.util.concurrent.CountDownLatch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import taskimpl.TaskImpl

class TasksTest {
  @Test
  fun setExceptionCompletesWakesAndTellsListenersOnce() {
    val task = Dispatcher(20)
    val impl = task.delegate as TaskImpl
    var told = 0
    val listener = object : tasks.FailureListener {
      override fun onFailure(exception: Exception) {
        told++
      }
    }
    val latchListener = Dispatcher(10)
    impl.listeners += listOf(listener, latchListener)
    val waiting = CountDownLatch(1)
    // The countdown happens while the lock is held, so a setException that takes the same lock
    // cannot notify before this thread is inside wait.
    val waiter = Thread {
      synchronized(impl.lock) {
        waiting.countDown()
        (impl.lock as Object).wait()
      }
    }
    waiter.start()
    waiting.await()
    val error = IOException("x")
    task.setException(error)
    // The timeout keeps a missed wake-up from hanging the test, and isAlive then shows whether the
    // waiter was woken.
    waiter.join(5000)
    assertFalse(waiter.isAlive)
    assertTrue(impl.complete)
    assertSame(error, impl.exception)
    assertEquals(0L, (latchListener.delegate as CountDownLatch).count)
    // A second failure must throw IllegalStateException, and told staying at 1 shows that
    // listeners were not called again.
    val second = runCatching { task.setException(IOException("y")) }.exceptionOrNull()
    assertEquals("Cannot set the error on a completed task.", (second as IllegalStateException).message)
    assertEquals(1, told)
  }

  @Test
  fun eachListenerCallReleasesTheLatch() {
    val calls = listOf<Dispatcher.() -> Unit>({ onSuccess(null) }, { onFailure(Exception()) }, { onCanceled() })
    for (call in calls) {
      val listener = Dispatcher(10)
      listener.call()
      assertEquals(0L, (listener.delegate as CountDownLatch).count)
    }
  }

  @Test
  fun reusabilityChangesTheFreePool() {
    val cache = FrameCache()
    val dispatcher = Dispatcher(0, cache)
    // Each key is a distinct anonymous object, so the pool tells them apart by identity.
    val (k1, k2, k3) = List(3) { object : CacheKey {} }
    dispatcher.onReusabilityChanged(k1, true)
    dispatcher.onReusabilityChanged(k2, true)
    // k1 is added and then removed, and k3 is removed without ever being added, so only k2 is left
    // in the pool.
    dispatcher.onReusabilityChanged(k1, false)
    dispatcher.onReusabilityChanged(k3, false)
    assertEquals(setOf(k2), cache.freeItemsPool)
  }
}
