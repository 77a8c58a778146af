/*
 * A format is only a named object, and EncodedImage compares formats by identity, so each format
 * must be one shared instance.
 */
package formats

class ImageFormat(val name: String) {
  companion object {
    @JvmField val UNKNOWN = ImageFormat("UNKNOWN")
  }
}

object DefaultImageFormats {
  @JvmField val JPEG = ImageFormat("JPEG")
  @JvmField val PNG = ImageFormat("PNG")
  @JvmField val GIF = ImageFormat("GIF")
  @JvmField val WEBP_ANIMATED = ImageFormat("WEBP_ANIMATED")
  @JvmField val BINARY_XML = ImageFormat("BINARY_XML")
}
