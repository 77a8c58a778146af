package proto

import java.io.ByteArrayOutputStream

/**
 * The bytes of one encoded message, written into it as into any OutputStream.
 */
class MessageBuffer : ByteArrayOutputStream() {
  /**
   * The number of bytes written so far.
   */
  val size: Int get() = count
}
