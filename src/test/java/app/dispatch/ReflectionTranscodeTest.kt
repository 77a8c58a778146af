/*
 * Robolectric tests of Dispatcher in two roles. As a descriptor visitor, it builds reflection
 * objects bound to a container. As a transcoder, it turns a bitmap, or a frame from a
 * frame-sequence decoder, into a BitmapDrawable, and returns null for missing or unreadable input.
 */
package app.dispatch

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.github.penfeizhou.animation.decode.FrameSeqDecoder
import declarations.ClassDescriptor
import declarations.ConstructorDescriptor
import declarations.PropertyDescriptor
import declarations.PropertyGetterDescriptor
import declarations.ReceiverParameterDescriptor
import engine.DecodedResource
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pool.BitmapStore
import reflection.DeclarationContainer
import reflection.FunctionImpl
import reflection.MutableProperty1Impl
import reflection.Property0Impl
import reflection.Property2Impl
import transcode.TranscodeOptions

@RunWith(RobolectricTestRunner::class)
class ReflectionTranscodeTest {
  private fun resourceOf(value: Any) = object : DecodedResource {
    override fun get() = value
  }

  @Test
  fun descriptorsBecomeReflectionObjects() {
    val container = object : DeclarationContainer {}
    val visitor = Dispatcher(0, container)
    val constructor = object : ConstructorDescriptor {}
    val getter = object : PropertyGetterDescriptor {}
    // Constructor and getter descriptors are both expected to become FunctionImpl instances bound
    // to the visitor's container.
    for (function in listOf(visitor.visitConstructor(constructor, null), visitor.visitPropertyGetter(getter, null))) {
      assertSame(container, (function as FunctionImpl).container)
    }
    assertSame(getter, (visitor.visitPropertyGetter(getter, null) as FunctionImpl).descriptor)
    val receiver = object : ReceiverParameterDescriptor {}
    // One extension receiver with isVar set is expected to give the mutable one-receiver form.
    val property = PropertyDescriptor(null, receiver, isVar = true)
    assertSame(property, (visitor.visitProperty(property, null) as MutableProperty1Impl).descriptor)
    // No receivers give the zero-receiver form and two give the two-receiver form; comparing exact
    // classes rules out the Mutable subclasses.
    assertEquals(Property0Impl::class.java, visitor.visitProperty(PropertyDescriptor(null, null, false), null)!!.javaClass)
    assertEquals(Property2Impl::class.java, visitor.visitProperty(PropertyDescriptor(receiver, receiver, false), null)!!.javaClass)
    // Class descriptors are expected to map to null.
    assertNull(visitor.visitClass(object : ClassDescriptor {}, null))
  }

  @Test
  fun transcodeWrapsBitmapsIntoDrawables() {
    val bitmap = Bitmap.createBitmap(6, 2, Bitmap.Config.ARGB_8888)
    // Given resources, this form is expected to put the same Bitmap object inside the drawable
    // rather than a copy.
    val drawables = Dispatcher(1, RuntimeEnvironment.getApplication().resources)
    assertSame(bitmap, (drawables.transcode(resourceOf(bitmap), TranscodeOptions())!!.get() as BitmapDrawable).bitmap)
    // A null resource gives null.
    assertNull(drawables.transcode(null, TranscodeOptions()))
    // These are the PNG bytes of a 3 by 3 image; PNG is lossless, so the quality of 100 is
    // ignored.
    val png = ByteArrayOutputStream().also { Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    val frames = Dispatcher(2, BitmapStore())
    // The drawable is expected to take the encoded image's 3 by 3 size.
    val frame = frames.transcode(resourceOf(FrameSeqDecoder(png.toByteArray())), TranscodeOptions())!!.get() as BitmapDrawable
    assertEquals(3 to 3, frame.bitmap.width to frame.bitmap.height)
    // Bytes that are not an image are expected to give null rather than throw.
    assertNull(frames.transcode(resourceOf(FrameSeqDecoder("not an image".toByteArray())), TranscodeOptions()))
  }
}
