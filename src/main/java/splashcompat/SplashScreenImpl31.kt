package splashcompat

import android.app.Activity
import splash.SplashScreenImpl

/**
 * The API 31+ form. The platform draws the splash window itself there, so installing it still only
 * switches to the post-splash theme.
 */
class SplashScreenImpl31(activity: Activity) : SplashScreenImpl(activity)
