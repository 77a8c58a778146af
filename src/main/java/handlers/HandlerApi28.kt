/*
 * Creates a Handler that posts asynchronous messages, using the API 28 factory.
 */
package handlers

import android.os.Handler
import android.os.Looper

object HandlerApi28 {
  fun createAsync(looper: Looper): Handler = Handler.createAsync(looper)
}
