/*
 * Writes warnings, formatted with String.format, and errors to the platform log.
 */
package logging

import android.util.Log

object Logger {
  fun warn(tag: String, format: String, vararg args: Any?) {
    Log.w(tag, String.format(format, *args))
  }

  fun error(tag: String, message: String) {
    Log.e(tag, message)
  }
}
