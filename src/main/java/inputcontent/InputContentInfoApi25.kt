/*
 * Builds a platform InputContentInfo, a class that exists only from API 25.
 */
package inputcontent

import android.content.ClipDescription
import android.net.Uri
import android.view.inputmethod.InputContentInfo

class InputContentInfoApi25(uri: Uri, description: ClipDescription, linkUri: Uri) {
  val inputContentInfo = InputContentInfo(uri, description, linkUri)
}
