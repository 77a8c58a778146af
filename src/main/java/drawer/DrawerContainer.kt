package drawer

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

/**
 * Holds the content and the drawers: a drawer is a child that its layout gravity puts at the left
 * or right edge.
 */
class DrawerContainer(context: Context) : FrameLayout(context) {
  /**
   * A view that was never given a mode reads as 0.
   */
  private val lockModes = HashMap<View, Int>()

  // 0 unlocked, 1 locked closed, 2 locked open.
  fun getDrawerLockMode(view: View): Int = lockModes[view] ?: 0

  fun setDrawerLockMode(mode: Int, view: View) {
    lockModes[view] = mode
  }

  fun closeDrawer(view: View) {
    // GONE also takes the view out of layout, not just out of sight.
    view.visibility = View.GONE
  }

  companion object {
    @JvmStatic
    fun isDrawerView(view: View): Boolean {
      // A child without FrameLayout params is not a drawer.
      val gravity = (view.layoutParams as? LayoutParams)?.gravity ?: return false
      // START and END are resolved by layout direction first, so END in a right-to-left layout
      // counts as LEFT.
      val horizontal = Gravity.getAbsoluteGravity(gravity, view.layoutDirection) and Gravity.HORIZONTAL_GRAVITY_MASK
      return horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT
    }
  }
}
