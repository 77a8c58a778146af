// Stub: stand-in for the Material library's SwipeDismissBehavior, with the swipe direction in d.
package com.google.android.material.behavior

import android.view.View

open class SwipeDismissBehavior<V : View> {
  // 0 start to end, 1 end to start, 2 either way.
  @JvmField var d = 2

  open fun canSwipeDismissView(view: View): Boolean = true
}
