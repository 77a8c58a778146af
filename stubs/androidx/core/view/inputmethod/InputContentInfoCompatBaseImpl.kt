// Stub: stand-in for androidx.core's input content holder used before API 25; it holds its arguments.
package androidx.core.view.inputmethod

import android.content.ClipDescription
import android.net.Uri

/**
 * Unlike androidx, linkUri cannot be null.
 */
class InputContentInfoCompatBaseImpl(val uri: Uri, val description: ClipDescription, val linkUri: Uri)
