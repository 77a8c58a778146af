/*
 * Robolectric tests that Dispatcher, built on a FormatDecoder, picks a decoder from the header.
 * JPEG keeps its EXIF rotation, PNG decodes through the platform, GIF goes through the platform or
 * the given GIF decoder, and animated WebP goes to the WebP decoder. Binary XML gives null, and
 * other failures surface as DecodeException messages.
 */
package app.dispatch

import android.graphics.Bitmap
import android.media.ExifInterface
import decoders.DecodeException
import decoders.ImageDecoder
import decoding.FormatDecoder
import images.CloseableImage
import images.CloseableStaticBitmap
import images.EncodedImage
import images.QualityInfo
import java.io.ByteArrayOutputStream
import java.io.File
import options.ImageDecodeSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import platform.PlatformDecoder

@RunWith(RobolectricTestRunner::class)
class DecodeTest {
  private val marker = object : CloseableImage {}
  /**
   * This stub always returns marker, so assertSame shows which decoder handled the bytes.
   */
  private val toMarker = object : ImageDecoder {
    override fun decode(encodedImage: EncodedImage, length: Int, qualityInfo: QualityInfo, options: ImageDecodeSettings) = marker
  }
  private val quality = QualityInfo()

  /**
   * Only the GIF and WebP decoders can be set here; the XML decoder stays null.
   */
  private fun decode(bytes: ByteArray, gif: ImageDecoder? = null, webp: ImageDecoder? = null) =
    Dispatcher(0, FormatDecoder(PlatformDecoder(), gif, webp)).decode(EncodedImage(bytes), bytes.size, quality, ImageDecodeSettings())

  /**
   * Encodes a blank bitmap of the given size at quality 90, which gives real bytes that the header
   * parser recognises.
   */
  private fun compressed(width: Int, height: Int, format: Bitmap.CompressFormat) = ByteArrayOutputStream().also {
    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(format, 90, it)
  }.toByteArray()

  private fun bitmapOf(image: CloseableImage?) = (image as CloseableStaticBitmap).bitmapRef.get()

  /**
   * Returns the message of a decode that must fail; the cast throws if nothing was thrown or the
   * error was of another type.
   */
  private fun message(bytes: ByteArray) = runCatching { decode(bytes) }.exceptionOrNull().let { (it as DecodeException).message }

  @Test
  fun jpegKeepsItsBitmapAndExifOrientation() {
    val jpeg = compressed(7, 3, Bitmap.CompressFormat.JPEG)
    val image = decode(jpeg) as CloseableStaticBitmap
    // The bitmap must still be live once decoding returns, even though the decoder closed its own
    // reference.
    assertFalse(image.bitmapRef.get().isRecycled)
    assertEquals(7 to 3, image.bitmapRef.get().run { width to height })
    assertSame(quality, image.qualityInfo)
    val file = File.createTempFile("exif", ".jpg").apply { writeBytes(jpeg) }
    // Orientation 6 means a 90-degree rotation, so the parser is expected to report 90 and keep
    // the raw tag 6.
    ExifInterface(file.path).run { setAttribute(ExifInterface.TAG_ORIENTATION, "6"); saveAttributes() }
    val rotated = decode(file.readBytes()) as CloseableStaticBitmap
    assertEquals(90 to 6, rotated.rotationAngle to rotated.exifOrientation)
  }

  @Test
  fun otherFormatsByHeader() {
    assertEquals(5 to 4, bitmapOf(decode(compressed(5, 4, Bitmap.CompressFormat.PNG))).run { width to height })
    // A whole 1 x 1 GIF, then its header alone cut short.
    val gif = "GIF89a\u0001\u0000\u0001\u0000\u0080\u0000\u0000\u0000\u0000\u0000\u00ff\u00ff\u00ff,\u0000\u0000\u0000\u0000" +
      "\u0001\u0000\u0001\u0000\u0000\u0002\u0002D\u0001\u0000;"
    val gifBytes = gif.toByteArray(Charsets.ISO_8859_1)
    // With no GIF decoder set, the GIF is expected to decode through the platform as a static
    // bitmap 1 pixel wide.
    assertEquals(1, bitmapOf(decode(gifBytes)).width)
    assertSame(marker, decode(gifBytes, gif = toMarker))
    // Eight bytes are fewer than the 10 that the size fields need, so width and height stay -1,
    // which the expected message reports.
    assertEquals("image width or height is incorrect", message(gifBytes.copyOf(8)))
    // Index 20 holds the flags byte, and its value 2 sets the animation bit, so this header parses
    // as animated WebP.
    val animatedWebp = "RIFF\u0000\u0000\u0000\u0000WEBPVP8X\u000a\u0000\u0000\u0000\u0002".toByteArray(Charsets.ISO_8859_1)
    assertSame(marker, decode(animatedWebp, webp = toMarker))
    // Bytes that start with the binary XML signature are expected to decode to null while no XML
    // decoder is set.
    assertNull(decode(byteArrayOf(3, 0, 8, 0, 0, 0)))
    // Plain text matches no signature, so the format stays UNKNOWN.
    assertEquals("unknown image format", message("hello".toByteArray()))
  }
}
