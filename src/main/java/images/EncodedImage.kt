/*
 * Holds an encoded image's bytes and fills in its format, size and rotation on demand. Call
 * parseMetadataIfNeeded before reading those fields; until then they keep their defaults of
 * UNKNOWN, -1 by -1, 0 degrees and undefined orientation. The format comes from header signatures,
 * the size from the GIF header or a bounds-only platform decode, and the rotation from a JPEG's
 * EXIF orientation tag.
 */
package images

import android.graphics.BitmapFactory
import android.media.ExifInterface
import formats.DefaultImageFormats
import formats.ImageFormat
import java.io.ByteArrayInputStream

class EncodedImage(val bytes: ByteArray) {
  private var parsed = false
  var imageFormat = ImageFormat.UNKNOWN
  var width = -1
  var height = -1
  var rotationAngle = 0
  var exifOrientation = ExifInterface.ORIENTATION_UNDEFINED

  /**
   * Reads the format, the size and, for a JPEG, the EXIF orientation, the first time only.
   */
  fun parseMetadataIfNeeded() {
    if (parsed) return
    // The flag is set before parsing, so a call that throws partway is not retried, and the fields
    // keep whatever was set by then.
    parsed = true
    // At most 21 bytes are read, which reaches index 20, the WebP flags byte. ISO-8859-1 maps each
    // byte to one char of the same value, so chars compare as bytes.
    val header = String(bytes, 0, minOf(bytes.size, 21), Charsets.ISO_8859_1)
    imageFormat = when {
      header.startsWith("\u00FF\u00D8\u00FF") -> DefaultImageFormats.JPEG
      header.startsWith("\u0089PNG\r\n\u001A\n") -> DefaultImageFormats.PNG
      header.startsWith("GIF87a") || header.startsWith("GIF89a") -> DefaultImageFormats.GIF
      // An extended WebP whose flags byte has the animation bit.
      header.startsWith("RIFF") && header.startsWith("WEBPVP8X", 8) && header.length > 20 &&
        (header[20].code and 2) != 0 -> DefaultImageFormats.WEBP_ANIMATED
      header.startsWith("\u0003\u0000\u0008\u0000") -> DefaultImageFormats.BINARY_XML
      else -> ImageFormat.UNKNOWN
    }
    if (imageFormat === DefaultImageFormats.GIF) {
      // The logical screen size follows the 6 signature bytes, little-endian.
      if (bytes.size >= 10) {
        // Example: bytes 6 and 7 of 0x2C and 0x01 give 0x2C or 0x100, which is 300; with fewer
        // than 10 bytes, width and height stay -1.
        width = (bytes[6].toInt() and 0xff) or ((bytes[7].toInt() and 0xff) shl 8)
        height = (bytes[8].toInt() and 0xff) or ((bytes[9].toInt() and 0xff) shl 8)
      }
    } else {
      val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
      // With inJustDecodeBounds, only outWidth and outHeight are filled and no bitmap is made; on
      // a decoding error they are -1.
      BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
      width = bounds.outWidth
      height = bounds.outHeight
    }
    if (imageFormat === DefaultImageFormats.JPEG) {
      exifOrientation = ExifInterface(ByteArrayInputStream(bytes))
        .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
      // Example: the tag value ORIENTATION_ROTATE_90 gives 90, while mirrored or undefined
      // orientations give 0.
      rotationAngle = when (exifOrientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        else -> 0
      }
    }
  }
}
