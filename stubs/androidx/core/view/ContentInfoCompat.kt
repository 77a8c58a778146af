// Stub: stand-ins for androidx.core's ContentInfoCompat, its builder interface and its API 31 form.
package androidx.core.view

import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

class ContentInfoCompat(val compat: Compat31Impl) {
  interface BuilderCompat {
    fun build(): ContentInfoCompat

    fun setLinkUri(uri: Uri)

    fun setFlags(flags: Int)

    /**
     * Unlike androidx, these builder arguments cannot be null.
     */
    fun setExtras(extras: Bundle)
  }

  class Compat31Impl(val wrapped: ContentInfo)
}
