/*
 * Decode options; the bitmap config defaults to ARGB_8888, four bytes per pixel.
 */
package options

import android.graphics.Bitmap

class ImageDecodeSettings(val bitmapConfig: Bitmap.Config = Bitmap.Config.ARGB_8888)
