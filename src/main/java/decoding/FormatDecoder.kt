/*
 * Holds a platform decoder plus optional GIF, WebP and XML decoders; decodeStaticImage decodes
 * every byte through the platform and wraps the bitmap with its rotation.
 */
package decoding

import decoders.ImageDecoder
import images.CloseableStaticBitmap
import images.EncodedImage
import images.QualityInfo
import options.ImageDecodeSettings
import platform.PlatformDecoder

class FormatDecoder(
  val platformDecoder: PlatformDecoder,
  val gifDecoder: ImageDecoder? = null,
  val webpDecoder: ImageDecoder? = null,
  val xmlDecoder: ImageDecoder? = null,
) {
  // Decodes the whole image as one static bitmap, at full quality.
  fun decodeStaticImage(encodedImage: EncodedImage, options: ImageDecodeSettings): CloseableStaticBitmap {
    // Must run before the wrapper is built, since it fills rotationAngle and exifOrientation,
    // which are read below.
    encodedImage.parseMetadataIfNeeded()
    val bitmapRef = platformDecoder.decodeJpeg(encodedImage, options.bitmapConfig, encodedImage.bytes.size, null)
    try {
      return CloseableStaticBitmap(bitmapRef, QualityInfo(), encodedImage.rotationAngle, encodedImage.exifOrientation)
    } finally {
      // This drops only this method's reference: the wrapper cloned its own, so the count goes
      // from 2 to 1 and the bitmap is not recycled, but it falls to 0 if the constructor throws.
      bitmapRef.close()
    }
  }
}
