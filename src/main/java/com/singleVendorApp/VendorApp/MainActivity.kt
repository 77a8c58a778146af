package com.singleVendorApp.VendorApp

import android.app.Activity
import android.os.Bundle
import app.dispatch.Dispatcher

class MainActivity : Activity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    // Installs the splash screen, which switches to the app theme before the window is made.
    Dispatcher(this)
    // Must follow the splash install, since the window built here takes whatever theme is set by
    // then.
    super.onCreate(savedInstanceState)
  }
}
