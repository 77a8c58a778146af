package splash

import android.app.Activity
import android.util.TypedValue
import com.singleVendorApp.VendorApp.R

open class SplashScreenImpl(val activity: Activity) {
  /**
   * Applies the theme that the activity theme names in postSplashScreenTheme, when it names one.
   */
  open fun install() {
    val value = TypedValue()
    // resolveRefs is true, so a theme reference resolves to its resource id. Without the
    // attribute, the theme is unchanged.
    if (activity.theme.resolveAttribute(R.attr.postSplashScreenTheme, value, true)) {
      activity.setTheme(value.resourceId)
    }
  }
}
