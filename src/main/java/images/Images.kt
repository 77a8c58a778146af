package images

import android.graphics.Bitmap
import references.CloseableRef

interface CloseableImage

abstract class BaseCloseableImage : CloseableImage {
  val extras = HashMap<String, Any>()

  companion object {
    // The extra keys that images carry.
    @JvmField val imageExtrasKeys = setOf("is_rounded")
  }
}

/**
 * A decoded bitmap. It keeps a reference of its own, so the bitmap stays usable after the
 * reference it was made from is closed.
 */
class CloseableStaticBitmap(
  bitmapRef: CloseableRef<Bitmap>,
  val qualityInfo: QualityInfo,
  val rotationAngle: Int,
  val exifOrientation: Int,
) : BaseCloseableImage() {
  /**
   * The caller keeps ownership of the reference passed in and must still close it.
   */
  val bitmapRef = bitmapRef.clone()
}

open class QualityInfo
