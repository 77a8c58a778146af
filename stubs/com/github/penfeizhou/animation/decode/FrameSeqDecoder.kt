// Stub: stand-in for the animated-image frame decoder; it decodes the first frame with BitmapFactory.
package com.github.penfeizhou.animation.decode

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.IOException

class FrameSeqDecoder(private val bytes: ByteArray) {
  fun getFirstFrameBitmap(): Bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: throw IOException("Cannot decode the first frame")
}
