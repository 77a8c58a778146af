/*
 * Decodes image bytes through BitmapFactory into a reference-counted bitmap, and throws
 * DecodeException when the platform returns null.
 */
package platform

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ColorSpace
import decoders.DecodeException
import images.EncodedImage
import references.CloseableRef

class PlatformDecoder {
  // Decodes the first length bytes; the bitmap is recycled when its last reference closes.
  fun decodeJpeg(encodedImage: EncodedImage, bitmapConfig: Bitmap.Config, length: Int, colorSpace: ColorSpace?): CloseableRef<Bitmap> {
    val options = BitmapFactory.Options().apply {
      inPreferredConfig = bitmapConfig
      // A null color space leaves the choice to the platform.
      inPreferredColorSpace = colorSpace
    }
    val bitmap = BitmapFactory.decodeByteArray(encodedImage.bytes, 0, length, options)
      ?: throw DecodeException("could not decode the image", encodedImage)
    // The new reference starts at a count of one, which the caller owns and must close; the last
    // close recycles the bitmap.
    return CloseableRef(bitmap, Bitmap::recycle)
  }
}
