/*
 * Wraps a Drawable as a DecodedResource. The secondary constructor casts the other resource's
 * value to Bitmap, and the cast throws for any other type; obtain wraps a bitmap without resources
 * and returns null for a null bitmap.
 */
package drawable

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import engine.DecodedResource
import pool.BitmapStore

class DrawableResource(private val drawable: Drawable) : DecodedResource {
  // Draws the wrapped resource's bitmap with the given resources.
  constructor(resources: Resources, resource: DecodedResource) : this(BitmapDrawable(resources, resource.get() as Bitmap))

  override fun get(): Drawable = drawable

  companion object {
    @JvmStatic
    fun obtain(bitmap: Bitmap?, pool: BitmapStore): DrawableResource? = bitmap?.let { DrawableResource(BitmapDrawable(null, it)) }
  }
}
