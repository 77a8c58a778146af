/*
 * Robolectric tests of MainActivity's splash start, and of Dispatcher as a reader of notification
 * parameters from a Bundle of strings. They cover key fallback, boolean, integer and JSON parsing,
 * localized strings and analytics keys, with each malformed value logged as one warning under a
 * single tag.
 */
package app.dispatch

import android.os.Bundle
import android.util.Log
import com.singleVendorApp.VendorApp.MainActivity
import com.singleVendorApp.VendorApp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import splashcompat.SplashScreenImpl31

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  private fun params(vararg pairs: Pair<String, String>) =
    Dispatcher(Bundle().apply { pairs.forEach { putString(it.first, it.second) } })

  /**
   * Only warnings under this tag count, so a test can tell how many malformed values were logged.
   */
  private fun warnings() = ShadowLog.getLogsForTag("NotificationParams").filter { it.type == Log.WARN }

  @Test
  fun startSwitchesFromSplashToAppTheme() {
    // setup drives the activity through create and resume, so the splash install in onCreate has
    // already switched the theme.
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    assertEquals(R.style.AppTheme, activity.themeResId)
    val splash = Dispatcher(activity)
    // The kind and delegate are expected to show that the API 31 splash form was chosen.
    assertEquals(18, splash.kind)
    assertTrue(splash.delegate is SplashScreenImpl31)
  }

  @Test
  fun stringParamFallsBackToLongPrefix() {
    val p = params("gcm.notification.title" to "Hi")
    // A gcm.n. key that is absent is expected to fall back to the gcm.notification. key of the
    // same name.
    assertEquals("Hi", p.getStringParam("gcm.n.title"))
    assertNull(p.getStringParam("gcm.n.body"))
  }

  @Test
  fun booleanAndIntegerParams() {
    // Example: "1" and "TRUE" read as true and "42" as 42; an empty string gives null with no
    // warning, while "4x" gives null and logs one warning.
    val p = params("a" to "1", "b" to "TRUE", "n" to "42", "e" to "", "x" to "4x")
    assertTrue(p.getBooleanParam("a") && p.getBooleanParam("b"))
    assertFalse(p.getBooleanParam("missing"))
    assertEquals(42, p.getIntegerParam("n"))
    assertNull(p.getIntegerParam("e"))
    assertTrue(warnings().isEmpty())
    assertNull(p.getIntegerParam("x"))
    assertEquals(1, warnings().size)
  }

  @Test
  fun jsonArrayParam() {
    // An array that cannot be parsed gives null and logs one warning.
    val p = params("ok" to "[\"a\",\"b\"]", "bad" to "[")
    assertEquals(2, p.getJSONArray("ok")!!.length())
    assertNull(p.getJSONArray("bad"))
    assertEquals(1, warnings().size)
  }

  @Test
  fun localizedString() {
    val res = RuntimeEnvironment.getApplication().resources
    // A literal value wins over its _loc_key; without it, the key names a string resource, here
    // "ok" in package android.
    assertEquals("lit", params("t" to "lit", "t_loc_key" to "ok").getLocalizedString(res, "android", "t"))
    assertEquals("OK", params("t_loc_key" to "ok").getLocalizedString(res, "android", "t"))
    // The framework's "Default (%1$s)".
    val formatted = params("t_loc_key" to "ringtone_default_with_actual", "t_loc_args" to "[\"Bell\"]")
    // The _loc_args value, a JSON array of strings, supplies the format arguments.
    assertEquals("Default (Bell)", formatted.getLocalizedString(res, "android", "t"))
    assertNull(params("t_loc_key" to "no_such_string").getLocalizedString(res, "android", "t"))
    // A missing resource and too few arguments each give null with one warning, two in all.
    assertNull(params("t_loc_key" to "ringtone_default_with_actual", "t_loc_args" to "[]").getLocalizedString(res, "android", "t"))
    assertEquals(2, warnings().size)
  }

  @Test
  fun analyticsParamsAndNotificationFlags() {
    val source = Bundle().apply { putString("google.c.a.e", "1"); putString("from", "x"); putString("other", "y") }
    // The reader is expected to copy the Bundle when it is built, so a key added afterwards is not
    // seen.
    val p = Dispatcher(source)
    source.putString("late", "z")
    assertNull(p.getStringParam("late"))
    // Only the google.c.a. key and from are expected to count as analytics; other is dropped.
    assertEquals(setOf("google.c.a.e", "from"), p.getAnalyticsParams().keySet())
    // The e key marks a notification under either prefix; an empty Bundle is not one.
    assertTrue(Dispatcher.isNotification(Bundle().apply { putString("gcm.notification.e", "1") }))
    assertTrue(Dispatcher.isNotification(Bundle().apply { putString("gcm.n.e", "1") }))
    assertFalse(Dispatcher.isNotification(Bundle()))
    // userFriendlyKey is expected to strip the gcm.n. prefix.
    assertEquals("title", Dispatcher.userFriendlyKey("gcm.n.title"))
  }
}
