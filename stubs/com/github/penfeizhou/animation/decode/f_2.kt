// Stub: stand-in for the animated-image frame decoder; e() decodes the first frame with BitmapFactory.
package com.github.penfeizhou.animation.decode

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.IOException

class f_2(private val bytes: ByteArray) {
  fun e(): Bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: throw IOException("Cannot decode the first frame")
}
