// Stub: stand-in for Expo's JNIFunctionBody.
package expo.modules.kotlin.jni

interface JNIFunctionBody {
  fun invoke(args: Array<Any?>): Any?
}
