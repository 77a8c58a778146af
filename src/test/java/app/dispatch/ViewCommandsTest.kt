/*
 * Robolectric tests of Dispatcher's view-facing constructors. Kind 17 with a SwipeDismissBehavior
 * and kind 0 with a DrawerContainer give commands whose perform acts on a view. A ClipData and
 * source give a content info builder. A Uri, a ClipDescription and a link give an input content
 * holder. Kind 5 gives a Handler, and a WorkDatabase gives kind 15.
 */
package app.dispatch

import android.content.ClipData
import android.content.ClipDescription
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.ContentInfo
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.work.impl.WorkDatabase
import com.google.android.material.behavior.SwipeDismissBehavior
import drawer.DrawerContainer
import inputcontent.InputContentInfoApi25
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ViewCommandsTest {
  private val context = RuntimeEnvironment.getApplication()

  // The distance the view moved, or null when perform gave false.
  private fun swipe(direction: Int, layoutDirection: Int, allows: Boolean = true): Int? {
    // The view is laid out 100 wide, so a completed dismissal moves its left edge by exactly its
    // width.
    val view = View(context).apply { this.layoutDirection = layoutDirection; layout(0, 0, 100, 10) }
    val behavior = object : SwipeDismissBehavior<View>() {
      override fun canSwipeDismissView(view: View) = allows
    }.apply { swipeDirection = direction }
    // When perform refuses, the view must not have moved.
    if (!Dispatcher(17, behavior).perform(view)) return null.also { assertEquals(0, view.left) }
    // A dismissed view must also be fully faded out.
    assertEquals(0f, view.alpha)
    return view.left
  }

  @Test
  fun swipeDismissPushesTheViewOut() {
    // Direction 0 is start-to-end, which means right in LTR (+100) and left in RTL (-100).
    // Direction 1, end-to-start in LTR, means left (-100).
    assertEquals(100, swipe(0, View.LAYOUT_DIRECTION_LTR))
    assertEquals(-100, swipe(0, View.LAYOUT_DIRECTION_RTL))
    assertEquals(-100, swipe(1, View.LAYOUT_DIRECTION_LTR))
    // When canSwipeDismissView returns false, perform must return false.
    assertEquals(null, swipe(0, View.LAYOUT_DIRECTION_LTR, allows = false))
  }

  @Test
  fun drawerClosesUnlessLockedOpen() {
    val container = DrawerContainer(context)
    val drawer = View(context)
    val content = View(context)
    // Only the drawer view gets Gravity.START. The content view gets the default gravity.
    container.addView(drawer, FrameLayout.LayoutParams(50, 50, Gravity.START))
    container.addView(content, FrameLayout.LayoutParams(50, 50))
    val command = Dispatcher(0, container)
    // With lock mode 2 on the drawer, perform gives false and the drawer stays visible. Switching
    // to mode 0 lets perform hide it with GONE.
    container.setDrawerLockMode(2, drawer)
    assertFalse(command.perform(drawer))
    assertEquals(View.VISIBLE, drawer.visibility)
    // perform on the view without START gravity also gives false.
    assertFalse(command.perform(content))
    container.setDrawerLockMode(0, drawer)
    assertTrue(command.perform(drawer))
    assertEquals(View.GONE, drawer.visibility)
  }

  @Test
  fun contentInfoBuilderKeepsWhatWasSet() {
    val clip = ClipData.newPlainText("l", "text")
    val link = Uri.parse("https://example.com/a")
    val extras = Bundle().apply { putString("k", "v") }
    val builder = Dispatcher(clip, ContentInfo.SOURCE_CLIPBOARD)
    builder.setLinkUri(link)
    builder.setFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT)
    builder.setExtras(extras)
    // build gives a ContentInfoCompat whose Compat31Impl wraps the platform ContentInfo, so each
    // setter is checked on that platform object.
    val info = builder.build().compat.wrapped
    assertSame(clip, info.clip)
    assertEquals(ContentInfo.SOURCE_CLIPBOARD, info.source)
    assertEquals(link, info.linkUri)
    assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, info.flags)
    assertEquals("v", info.extras!!.getString("k"))
  }

  @Test
  fun otherConstructors() {
    val uri = Uri.parse("content://a/1")
    val description = ClipDescription("d", arrayOf("image/png"))
    val link = Uri.parse("https://example.com/1")
    // The three-argument constructor's delegate is an InputContentInfoApi25, and its
    // inputContentInfo must keep the content URI, the same description and the link.
    val input = (Dispatcher(uri, description, link).delegate as InputContentInfoApi25).inputContentInfo
    assertEquals(uri, input.contentUri)
    assertSame(description, input.description)
    assertEquals(link, input.linkUri)
    var ran = false
    Dispatcher(5).delegate.let { it as android.os.Handler }.post { ran = true }
    // Robolectric runs posted main-looper work only when the looper is idled, so ran is checked
    // after idle.
    shadowOf(Looper.getMainLooper()).idle()
    assertTrue(ran)
    val database = WorkDatabase()
    val work = Dispatcher(database)
    // Built from a WorkDatabase, the Dispatcher reports kind 15 and keeps that same instance as
    // its delegate.
    assertEquals(15, work.kind)
    assertSame(database, work.delegate)
  }
}
