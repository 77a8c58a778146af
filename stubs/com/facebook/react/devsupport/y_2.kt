// Stub: stand-in for the input content holder used before API 25; it holds its arguments.
package com.facebook.react.devsupport

import android.content.ClipDescription
import android.net.Uri

class y_2(val uri: Uri, val description: ClipDescription, val linkUri: Uri, val kind: Int)
