/*
 * Declares a decoder that turns an encoded image into a closeable image or null, and an exception
 * that carries the image it failed on.
 */
package decoders

import images.CloseableImage
import images.EncodedImage
import images.QualityInfo
import options.ImageDecodeSettings

interface ImageDecoder {
  fun decode(
    encodedImage: EncodedImage,
    length: Int,
    qualityInfo: QualityInfo,
    options: ImageDecodeSettings,
  ): CloseableImage?
}

class DecodeException(message: String, val encodedImage: EncodedImage) : RuntimeException(message)
