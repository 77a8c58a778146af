/*
 * Dispatcher wraps one delegate object and an integer kind, both fixed by whichever constructor is
 * used, and implements many unrelated interfaces by casting delegate to the type each method
 * needs. Calling a method whose expected delegate type differs from the stored one fails with a
 * ClassCastException, so the constructor choice decides which methods are usable. Notification
 * parameters are read from a Bundle delegate with prefix fallback and resource localization.
 * Varints and length-delimited messages are written to a sink. The other members complete tasks
 * and latches, decode and transcode images, build reflection objects, run view actions and fill a
 * content-info builder.
 */
package app.dispatch

import accessibility.ViewCommand

import android.content.ClipData
import android.content.ClipDescription
import android.content.res.Resources
import android.graphics.ColorSpace
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.ContentInfo
import android.view.View

import androidx.core.view.ContentInfoCompat
import androidx.core.view.inputmethod.InputContentInfoCompatBaseImpl
import androidx.work.impl.WorkDatabase

import animation.FrameCache

import bindings.ConstantHolder

import cache.CacheEntry
import cache.CacheTracker
import cache.EntryCache
import cache.ValueDescriptor

import cachekey.CacheKey

import com.facebook.react.runtime.ReactInstance
import com.facebook.react.uimanager.ComponentNameResolver
import com.github.penfeizhou.animation.decode.FrameSeqDecoder
import com.google.android.material.behavior.SwipeDismissBehavior
import com.singleVendorApp.VendorApp.MainActivity

import compat.ContentInfoApi

import declarations.ClassDescriptor
import declarations.ConstructorDescriptor
import declarations.ModuleDescriptor
import declarations.PackageFragmentDescriptor
import declarations.PackageViewDescriptor
import declarations.PropertyDescriptor
import declarations.PropertyGetterDescriptor
import declarations.PropertySetterDescriptor
import declarations.ReceiverParameterDescriptor
import declarations.TypeAliasDescriptor
import declarations.TypeParameterDescriptor
import declarations.ValueParameterDescriptor

import decoders.DecodeException
import decoders.ImageDecoder

import decoding.FormatDecoder

import descriptors.DeclarationDescriptorVisitor
import descriptors.FunctionDescriptor

import drawable.DrawableResource

import drawer.DrawerContainer

import engine.DecodedResource

import errors.ReflectionInternalError

import expo.modules.kotlin.jni.JNIFunctionBody

import formats.DefaultImageFormats
import formats.ImageFormat

import handlers.HandlerApi28

import imagecache.CachedImage

import images.BaseCloseableImage
import images.CloseableImage
import images.CloseableStaticBitmap
import images.EncodedImage
import images.QualityInfo

import inputcontent.InputContentInfoApi25

import java.io.IOException
import java.io.OutputStream
import java.lang.reflect.InvocationTargetException
import java.util.Arrays
import java.util.HashSet
import java.util.MissingFormatArgumentException
import java.util.concurrent.CountDownLatch

import lifecycle.Releasable

import logging.Logger

import memorycache.MemoryCacheKey
import memorycache.MemoryCacheValue
import memorycache.StrongMemoryCache

import options.ImageDecodeSettings

import org.json.JSONArray
import org.json.JSONException

import pool.BitmapStore

import proto.MessageBuffer

import protowire.FieldEncoding
import protowire.ReverseWriter

import reflection.DeclarationContainer
import reflection.FunctionImpl
import reflection.MutableProperty0Impl
import reflection.MutableProperty1Impl
import reflection.MutableProperty2Impl
import reflection.Property0Impl
import reflection.Property1Impl
import reflection.Property2Impl

import references.CloseableRef
import references.LeakHandler
import references.SharedReference

import sink.BufferedSink
import sink.ByteString
import sink.Sinks

import splash.SplashScreenImpl

import splashcompat.SplashScreenImpl31

import taskimpl.TaskImpl

import tasks.CancelListener
import tasks.FailureListener
import tasks.SuccessListener

import transcode.TranscodeOptions

import varint.Varints

import weakcache.WeakMemoryCache

import widget.WidgetCallback

class Dispatcher(
  @JvmField val kind: Int,
  @JvmField var delegate: Any?,
) : Releasable,
  JNIFunctionBody,
  SuccessListener,
  FailureListener,
  CancelListener,
  WidgetCallback,
  CacheTracker,
  ValueDescriptor,
  LeakHandler,
  ViewCommand,
  ImageDecoder,
  ComponentNameResolver,
  DeclarationDescriptorVisitor,
  StrongMemoryCache,
  ContentInfoCompat.BuilderCompat {

  /**
   * The flag argument does not reach the instance; only kind is kept and delegate starts as null.
   */
  constructor(kind: Int, flag: Boolean) : this(kind, null)
  /**
   * Kind 15 stores the database itself as the delegate.
   */
  constructor(workDatabase: WorkDatabase) : this(15, workDatabase)
  /**
   * The delegate comes from createDelegate, so kind alone decides its type, for example 10 gives a
   * one-count latch and 20 a new task.
   */
  constructor(kind: Int) : this(kind, createDelegate(kind))
  /**
   * The splash screen is installed inside createSplashScreen before this instance holds it.
   */
  constructor(activity: MainActivity) : this(18, createSplashScreen(activity))
  /**
   * A copy of the bundle is stored, so later changes to the caller's bundle are not seen by the
   * parameter getters.
   */
  constructor(bundle: Bundle) : this(11, Bundle(bundle))
  constructor(sink: BufferedSink) : this(4, sink)
  /**
   * Only the value descriptor is kept; getSizeInBytes forwards to it.
   */
  constructor(cache: EntryCache, valueDescriptor: ValueDescriptor) : this(14, valueDescriptor)
  /**
   * The input-content implementation is picked by SDK level: API 25 and above get the
   * platform-backed class, older releases get the base implementation.
   */
  constructor(uri: Uri, description: ClipDescription, linkUri: Uri) : this(
    21,
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
      InputContentInfoApi25(uri, description, linkUri)
    } else {
      InputContentInfoCompatBaseImpl(uri, description, linkUri)
    },
  )
  /**
   * The delegate is a platform content-info builder, which setLinkUri, setFlags, setExtras and
   * build later cast back and use.
   */
  constructor(clip: ClipData, source: Int) : this(29, ContentInfoApi.createBuilder(clip, source))

  /**
   * Returns true for "1" or any case of "true"; a missing key yields null, which parseBoolean
   * treats as false.
   */
  fun getBooleanParam(key: String): Boolean {
    val param = getStringParam(key)
    return "1" == param || java.lang.Boolean.parseBoolean(param)
  }

  override fun visitPackageFragment(descriptor: PackageFragmentDescriptor, data: Any?): Any? = null

  /**
   * Constructors are handled like any other function and become a FunctionImpl.
   */
  override fun visitConstructor(descriptor: ConstructorDescriptor, data: Any?): Any? = visitFunction(descriptor, data)

  override fun visitPackageView(descriptor: PackageViewDescriptor, data: Any?): Any? = null

  override fun visitClass(descriptor: ClassDescriptor, data: Any?): Any? = null

  /**
   * A missing or empty value returns null without logging; only a present but non-numeric value
   * such as "12a" logs a warning before returning null.
   */
  fun getIntegerParam(key: String): Int? {
    val param = getStringParam(key)
    if (TextUtils.isEmpty(param)) return null
    return try {
      Integer.parseInt(param)
    } catch (e: NumberFormatException) {
      Log.w(
        "NotificationParams",
        "Couldn't parse value of " + userFriendlyKey(key) + "(" + param + ") into an int",
      )
      null
    }
  }

  /**
   * Requires a DeclarationContainer delegate; property getters and setters are routed here as
   * well.
   */
  override fun visitFunction(descriptor: FunctionDescriptor, data: Any?): Any? {
    return FunctionImpl(delegate as DeclarationContainer, descriptor)
  }

  /**
   * An empty or missing value and malformed JSON both return null, but only the malformed case
   * logs.
   */
  fun getJSONArray(key: String): JSONArray? {
    val param = getStringParam(key)
    if (!TextUtils.isEmpty(param)) {
      return try {
        JSONArray(param)
      } catch (e: JSONException) {
        Log.w(
          "NotificationParams",
          "Malformed JSON for key " + userFriendlyKey(key) + ": " + param + ", falling back to default",
        )
        null
      }
    }
    return null
  }

  /**
   * A literal value under key wins; otherwise key_loc_key names a string resource looked up in
   * packageName, and key_loc_args supplies its format arguments.
   */
  fun getLocalizedString(resources: Resources, packageName: String, key: String): String? {
    val value = getStringParam(key)
    if (!TextUtils.isEmpty(value)) {
      return value
    }
    val locKey = getStringParam(key + "_loc_key")
    if (TextUtils.isEmpty(locKey)) {
      return null
    }
    // getIdentifier returns 0 when no resource matches, which is treated as not found.
    val resId = resources.getIdentifier(locKey, "string", packageName)
    if (resId == 0) {
      Log.w(
        "NotificationParams",
        userFriendlyKey(key + "_loc_key") + " resource not found: " + key + " Default value will be used.",
      )
      return null
    }
    // For example, ["5"] under key_loc_args calls getString(resId, "5"); optString turns
    // non-string JSON elements into text.
    val array = getJSONArray(key + "_loc_args")
    val args: Array<String?>?
    if (array == null) {
      args = null
    } else {
      val length = array.length()
      val values = arrayOfNulls<String>(length)
      for (i in 0 until length) {
        values[i] = array.optString(i)
      }
      args = values
    }
    // With no argument array the resource text is returned without formatting.
    if (args == null) {
      return resources.getString(resId)
    }
    return try {
      resources.getString(resId, *args)
    } catch (e: MissingFormatArgumentException) {
      Log.w(
        "NotificationParams",
        "Missing format argument for " + userFriendlyKey(key) + ": " + Arrays.toString(args) + " Default value will be used.",
        e,
      )
      null
    }
  }

  override fun visitTypeParameter(descriptor: TypeParameterDescriptor, data: Any?): Any? = null

  // Falls back from the short "gcm.n." prefix to the long "gcm.notification." one.
  fun getStringParam(key: String): String? {
    // The long-prefix key is used only when the short key is missing and the long key exists. For
    // example, "gcm.n.title" becomes "gcm.notification.title" in that case, and any other key is
    // read unchanged.
    var resolvedKey = key
    val bundle = delegate as Bundle
    if (!bundle.containsKey(resolvedKey) && resolvedKey.startsWith("gcm.n.")) {
      val fallbackKey = resolvedKey.replace("gcm.n.", "gcm.notification.")
      if (bundle.containsKey(fallbackKey)) {
        resolvedKey = fallbackKey
      }
    }
    return bundle.getString(resolvedKey)
  }

  /**
   * The set of free cache keys is changed under the frame cache's own monitor, so other code
   * locking the same object sees a consistent set.
   */
  fun onReusabilityChanged(key: Any?, canBeReused: Boolean) {
    val cacheKey = key as CacheKey
    val frameCache = delegate as FrameCache
    synchronized(frameCache) {
      if (canBeReused) {
        frameCache.freeItemsPool.add(cacheKey)
      } else {
        frameCache.freeItemsPool.remove(cacheKey)
      }
    }
  }

  // Keeps only the analytics keys and "from".
  fun getAnalyticsParams(): Bundle {
    // The copy is trimmed while keys are taken from the source bundle, so removal never changes
    // the set being iterated.
    val source = delegate as Bundle
    val bundle = Bundle(source)
    for (key in source.keySet()) {
      if (!key.startsWith("google.c.a.") && key != "from") {
        bundle.remove(key)
      }
    }
    return bundle
  }

  /**
   * A task completes once. The first call records the exception, wakes threads waiting on the lock
   * and runs the listeners while still holding it. A call on a task that is already complete
   * throws.
   */
  fun setException(exception: Exception) {
    val task = delegate as TaskImpl
    synchronized(task.lock) {
      if (!task.complete) {
        task.complete = true
        task.exception = exception
        (task.lock as java.lang.Object).notifyAll()
        task.flushListeners()
        return
      }
    }
    throw IllegalStateException("Cannot set the error on a completed task.")
  }

  // Writes the message size as a varint, followed by the message itself.
  fun writeDelimited(stream: OutputStream) {
    // A length prefix is written in front of the message bytes, using seven bits per byte with the
    // high bit marking that more bytes follow.
    val message = delegate as MessageBuffer
    var intValue = message.size
    val sink = Sinks.buffer(Sinks.sink(stream))
    val writer = ReverseWriter()
    if (intValue >= 0) {
      // The byte count comes from which bits are set: values below 128 need 1 byte, below 16384
      // need 2, below 2^21 need 3, and below 2^28 need 4. For example, 300 fails the first mask
      // and passes the second, so it needs 2 bytes.
      val byteCount = if ((intValue and 0x7f.inv()) == 0) {
        1
      } else if ((intValue and 0x3fff.inv()) == 0) {
        2
      } else if ((0x1fffff.inv() and intValue) == 0) {
        3
      } else if ((0xf0000000.toInt() and intValue) == 0) {
        4
      } else {
        5
      }
      writer.require(byteCount)
      // Room for the prefix is taken from the end of the writer's array by lowering arrayLimit,
      // and the bytes are then filled forward from that offset.
      var offset = writer.arrayLimit - byteCount
      writer.arrayLimit = offset
      // For 300 the loop writes 0xAC, the low seven bits 0x2C with the continuation bit, and then
      // 300 ushr 7 = 2 is written as the final byte 0x02.
      while ((intValue and 0x7f.inv()) != 0) {
        writer.array[offset] = ((intValue and 0x7f) or 0x80).toByte()
        intValue = intValue ushr 7
        offset++
      }
      writer.array[offset] = intValue.toByte()
    } else {
      // A negative size is widened to a long and encoded as a 64-bit varint, sized by
      // Varints.varint64Size.
      var value = intValue.toLong()
      val byteCount = Varints.varint64Size(value)
      writer.require(byteCount)
      var offset = writer.arrayLimit - byteCount
      writer.arrayLimit = offset
      while ((0x7fL.inv() and value) != 0L) {
        writer.array[offset] = ((0x7fL and value) or 0x80L).toInt().toByte()
        value = value ushr 7
        offset++
      }
      writer.array[offset] = value.toInt().toByte()
    }
    // The prefix is pushed to the stream through the sink before writeTo writes the message, so
    // the length always comes before the body.
    writer.emitCurrentSegment()
    sink.writeAll(writer.tail)
    sink.emit()
    message.writeTo(stream)
  }

  fun writeBytes(value: ByteString) {
    (delegate as BufferedSink).write(value)
  }

  fun writeTag(fieldNumber: Int, fieldEncoding: FieldEncoding) {
    // The tag packs the field number above three low bits holding the encoding; field 2 with an
    // encoding value of 2 gives (2 shl 3) or 2 = 18.
    writeVarint32((fieldNumber shl 3) or fieldEncoding.value)
  }

  fun writeVarint32(value: Int) {
    val sink = delegate as BufferedSink
    var remaining = value
    // ushr shifts zeros in from the left, so a negative int still ends after five bytes.
    while ((remaining and 0x7f.inv()) != 0) {
      sink.writeByte((remaining and 0x7f) or 0x80)
      remaining = remaining ushr 7
    }
    sink.writeByte(remaining)
  }

  fun writeVarint64(value: Long) {
    val sink = delegate as BufferedSink
    var remaining = value
    // The same seven-bit scheme applies to longs, and a negative value always uses every group up
    // to its top bit.
    while ((0x7fL.inv() and remaining) != 0L) {
      sink.writeByte((remaining.toInt() and 0x7f) or 0x80)
      remaining = remaining ushr 7
    }
    sink.writeByte(remaining.toInt())
  }

  override fun size(): Long = 0L

  override fun perform(view: View): Boolean {
    var handled = false
    // Kind 17 expects a swipe-dismiss behavior as delegate; every other kind expects a drawer
    // container.
    return when (kind) {
      17 -> {
        val behavior = delegate as SwipeDismissBehavior<*>
        if (behavior.canSwipeDismissView(view)) {
          // Right-to-left layout, together with the direction value, decides whether the view is
          // pushed a full width left or right.
          if (view.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            // Here handled only records right-to-left layout; it is set to its real meaning after
            // the offset.
            handled = true
          }
          val direction = behavior.swipeDirection
          // START_TO_END in right-to-left, or END_TO_START in left-to-right, moves the view one
          // width to the left; every other case moves it one width to the right.
          view.offsetLeftAndRight(
            if (direction == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END && handled ||
              direction == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START && !handled
            ) {
              -view.width
            } else {
              view.width
            },
          )
          view.alpha = 0.0f
          handled = true
        }
        handled
      }

      else -> {
        val drawer = delegate as DrawerContainer
        // Only drawer views whose lock mode is not 2 are closed.
        if (DrawerContainer.isDrawerView(view) && drawer.getDrawerLockMode(view) != 2) {
          drawer.closeDrawer(view)
          handled = true
        }
        handled
      }
    }
  }

  override fun build(): ContentInfoCompat {
    return ContentInfoCompat(ContentInfoCompat.Compat31Impl((delegate as ContentInfo.Builder).build()))
  }

  override fun getSizeInBytes(value: Any?): Int {
    val entry = value as CacheEntry
    // The size is that of the value held in the entry's reference, measured by the wrapped
    // descriptor.
    return (delegate as ValueDescriptor).getSizeInBytes(entry.valueRef.get())
  }

  override fun clear() {}

  /**
   * Success, failure and cancellation all count down the same latch, so a thread waiting on it is
   * released whatever the outcome.
   */
  override fun onSuccess(result: Any?) {
    (delegate as CountDownLatch).countDown()
  }

  override fun reportLeak(reference: SharedReference, throwable: Throwable?) {
    val value = reference.get()
    // Identity hashes are printed in hex, so the log line can be matched to the object and
    // reference without relying on their toString.
    val typeName = if (value != null) value.javaClass.name else "<value is null>"
    Logger.warn(
      "Fresco",
      "Finalized without closing: %x %x (type = %s).\nStack:\n%s",
      System.identityHashCode(this),
      System.identityHashCode(reference),
      typeName,
      if (throwable == null) "" else Log.getStackTraceString(throwable),
    )
  }

  override fun visitPropertyGetter(descriptor: PropertyGetterDescriptor, data: Any?): Any? = visitFunction(descriptor, data)

  override fun setLinkUri(uri: Uri) {
    ContentInfoApi.setLinkUri(
      delegate as ContentInfo.Builder,
      uri,
    )
  }

  override fun getComponentNames(): Array<String> {
    val set = (delegate as ReactInstance).viewManagerResolver.getViewManagerNames()
    // An empty name set is logged as an error and returned as an empty array instead of going
    // through toArray.
    if (set.isEmpty()) {
      Logger.error(
        "ReactInstance",
        "No ViewManager names found",
      )
      return emptyArray()
    }
    return set.toArray(arrayOfNulls<String>(0)) as Array<String>
  }

  override fun trimToSize(size: Long) {}

  /**
   * Entries go to the weak cache; get, remove, trimToSize and clear here keep nothing, so get
   * always misses.
   */
  override fun set(key: MemoryCacheKey, image: CachedImage, extras: Map<*, *>, size: Long) {
    (delegate as WeakMemoryCache).set(key, image, extras, size)
  }

  override fun invoke(args: Array<Any?>): Any? {
    // The arguments are ignored and the constant's stored value is returned.
    return (delegate as ConstantHolder).definition.value
  }

  override fun setFlags(flags: Int) {
    ContentInfoApi.setFlags(delegate as ContentInfo.Builder, flags)
  }

  override fun decode(
    encodedImage: EncodedImage,
    length: Int,
    qualityInfo: QualityInfo,
    options: ImageDecodeSettings,
  ): CloseableImage? {
    encodedImage.parseMetadataIfNeeded()
    val imageFormat = encodedImage.imageFormat
    val formatDecoder = delegate as FormatDecoder
    val isRounded = false
    val colorSpace: ColorSpace? = null
    // JPEG is decoded straight to a bitmap reference with no color space, then wrapped with its
    // rotation and EXIF orientation.
    if (imageFormat === DefaultImageFormats.JPEG) {
      val bitmapRef = formatDecoder.platformDecoder.decodeJpeg(
        encodedImage,
        options.bitmapConfig,
        length,
        colorSpace,
      )
      val image: BaseCloseableImage = try {
        encodedImage.parseMetadataIfNeeded()
        val rotationAngle = encodedImage.rotationAngle
        encodedImage.parseMetadataIfNeeded()
        val exifOrientation = encodedImage.exifOrientation
        val staticBitmap = CloseableStaticBitmap(bitmapRef, qualityInfo, rotationAngle, exifOrientation)
        // The rounded flag is added to the extras only when that key is registered in
        // imageExtrasKeys.
        if (BaseCloseableImage.imageExtrasKeys.contains("is_rounded")) {
          staticBitmap.extras.put("is_rounded", isRounded)
        }
        staticBitmap
      } catch (e: Throwable) {
        // If wrapping fails, the bitmap reference is closed before the error is rethrown.
        CloseableRef.closeSafely(bitmapRef)
        throw e
      }
      bitmapRef.close()
      return image
    }
    if (imageFormat === DefaultImageFormats.GIF) {
      encodedImage.parseMetadataIfNeeded()
      // GIF needs both width and height to be known, meaning not -1; otherwise a DecodeException
      // is thrown.
      if (encodedImage.width != -1) {
        encodedImage.parseMetadataIfNeeded()
        if (encodedImage.height != -1) {
          val gifDecoder = formatDecoder.gifDecoder
          // A missing GIF or animated WebP decoder falls back to a static decode, but a missing
          // binary XML decoder returns null.
          if (gifDecoder != null) {
            return gifDecoder.decode(encodedImage, length, qualityInfo, options)
          }
          return formatDecoder.decodeStaticImage(encodedImage, options)
        }
      }
      throw DecodeException("image width or height is incorrect", encodedImage)
    }
    if (imageFormat === DefaultImageFormats.WEBP_ANIMATED) {
      val webpDecoder = formatDecoder.webpDecoder
      if (webpDecoder != null) {
        return webpDecoder.decode(encodedImage, length, qualityInfo, options)
      }
      return formatDecoder.decodeStaticImage(encodedImage, options)
    }
    if (imageFormat === DefaultImageFormats.BINARY_XML) {
      val xmlDecoder = formatDecoder.xmlDecoder
      if (xmlDecoder != null) {
        return xmlDecoder.decode(encodedImage, length, qualityInfo, options)
      }
      return null
    }
    // Unknown formats throw; any other recognized format is decoded as a static image.
    if (imageFormat === ImageFormat.UNKNOWN) {
      throw DecodeException("unknown image format", encodedImage)
    }
    return formatDecoder.decodeStaticImage(encodedImage, options)
  }

  override fun release() {}

  override fun onCacheHit(key: Any?) {}

  override fun onCacheMiss(key: Any?) {}

  override fun visitPropertySetter(descriptor: PropertySetterDescriptor, data: Any?): Any? = visitFunction(descriptor, data)

  override fun visitProperty(descriptor: PropertyDescriptor, data: Any?): Any? {
    val container = delegate as DeclarationContainer
    // The number of receivers, dispatch and extension, picks the implementation class. For
    // example, an extension property declared in a class has both and gets a two-receiver class.
    val receiverCount = (if (descriptor.dispatchReceiver != null) 1 else 0) +
      (if (descriptor.extensionReceiver != null) 1 else 0)
    // var properties get the mutable classes and val properties the read-only ones.
    if (descriptor.isVar) {
      if (receiverCount == 0) {
        return MutableProperty0Impl(container, descriptor)
      }
      if (receiverCount == 1) {
        return MutableProperty1Impl(container, descriptor)
      }
      if (receiverCount == 2) {
        return MutableProperty2Impl(container, descriptor)
      }
    } else {
      if (receiverCount == 0) {
        return Property0Impl(container, descriptor)
      }
      if (receiverCount == 1) {
        return Property1Impl(container, descriptor)
      }
      if (receiverCount == 2) {
        return Property2Impl(container, descriptor)
      }
    }
    throw ReflectionInternalError("Unsupported property: $descriptor")
  }

  override fun onCanceled() {
    (delegate as CountDownLatch).countDown()
  }

  override fun transcode(resource: DecodedResource?, options: TranscodeOptions): DecodedResource? {
    return when (kind) {
      // Kind 1 wraps the resource in a drawable using the stored Resources and passes null
      // through.
      1 -> {
        val resources = delegate as Resources
        if (resource == null) null else DrawableResource(resources, resource)
      }

      else -> {
        // Other kinds expect a non-null resource holding a frame decoder. Its first frame becomes
        // the drawable, using the stored bitmap store; an IOException is printed and gives null.
        val decoder = resource!!.get() as FrameSeqDecoder
        var result: DrawableResource?
        try {
          result = DrawableResource.obtain(decoder.getFirstFrameBitmap(), delegate as BitmapStore)
        } catch (e: IOException) {
          e.printStackTrace()
          result = null
        }
        result
      }
    }
  }

  override fun visitModule(descriptor: ModuleDescriptor, data: Any?): Any? = null

  override fun setExtras(extras: Bundle) {
    ContentInfoApi.setExtras(
      delegate as ContentInfo.Builder,
      extras,
    )
  }

  override fun get(key: MemoryCacheKey): MemoryCacheValue? = null

  override fun visitTypeAlias(descriptor: TypeAliasDescriptor, data: Any?): Any? = null

  override fun remove(key: MemoryCacheKey): Boolean = false

  override fun visitValueParameter(descriptor: ValueParameterDescriptor, data: Any?): Any? = null

  override fun onFailure(exception: Exception) {
    (delegate as CountDownLatch).countDown()
  }

  override fun visitReceiverParameter(descriptor: ReceiverParameterDescriptor, data: Any?): Any? = null

  override fun onCachePut(key: Any?) {}

  companion object {
    /**
     * Volatile makes a newly assigned instance visible to other threads without locking.
     */
    @JvmField
    @Volatile
    var instance: Dispatcher? = null

    @JvmStatic
    fun isNotification(bundle: Bundle): Boolean {
      // A notification is recognized when the "e" flag is "1" under either the short or the long
      // prefix.
      return "1" == bundle.getString("gcm.n.e") ||
        "1" == bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification."))
    }

    @JvmStatic
    fun userFriendlyKey(key: String): String {
      // Strips the six-character "gcm.n." prefix for log messages, so "gcm.n.title" becomes
      // "title"; other keys are returned as they are.
      return if (key.startsWith("gcm.n.")) key.substring(6) else key
    }

    private fun createDelegate(kind: Int): Any {
      when (kind) {
        3 -> return MessageBuffer()
        5 -> {
          val mainLooper = Looper.getMainLooper()
          val handler: Handler
          // The main-looper handler is asynchronous. API 28 and later use the public factory, and
          // older releases call the hidden constructor that takes an async flag through
          // reflection.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            handler = HandlerApi28.createAsync(mainLooper)
          } else {
            handler = try {
              Handler::class.java
                .getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                .newInstance(mainLooper, null, true)
            } catch (e: IllegalAccessException) {
              Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
              Handler(mainLooper)
            } catch (e: InstantiationException) {
              Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
              Handler(mainLooper)
            } catch (e: NoSuchMethodException) {
              Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
              Handler(mainLooper)
            } catch (e: InvocationTargetException) {
              // An exception thrown by the constructor itself is unwrapped: runtime exceptions and
              // errors are rethrown as they are, and anything else is wrapped in a
              // RuntimeException.
              val cause = e.cause
              if (cause is RuntimeException) {
                throw cause
              }
              if (cause is Error) {
                throw cause
              }
              throw RuntimeException(cause)
            }
          }
          return handler
        }
        // The count of 1 means a single success, failure or cancellation call releases waiters.
        10 -> return CountDownLatch(1)
        20 -> return TaskImpl()
        else -> return HashSet<Any?>()
      }
    }

    private fun createSplashScreen(activity: MainActivity): SplashScreenImpl {
      // Android 12 and later get the API 31 implementation, and earlier releases get the base one.
      val splashScreen: SplashScreenImpl = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        SplashScreenImpl31(activity)
      } else {
        SplashScreenImpl(activity)
      }
      splashScreen.install()
      return splashScreen
    }
  }
}
