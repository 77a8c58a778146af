// Stub: stand-ins for androidx.core's ContentInfoCompat builder (c_2), the compat (g_2) and its API 31 form (e_2).
package androidx.core.view

import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

interface c_2 {
  fun build(): g_2

  fun g(uri: Uri)

  fun j(flags: Int)

  fun setExtras(extras: Bundle)
}

class g_2(val compat: e_2)

class e_2(val wrapped: ContentInfo)
