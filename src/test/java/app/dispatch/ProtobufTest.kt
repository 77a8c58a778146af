/*
 * Tests Dispatcher as a protobuf wire writer: tags, varints and raw bytes written to an okio sink,
 * size-prefixed messages, and Varints.varint64Size.
 */
package app.dispatch

import java.io.ByteArrayOutputStream
import okio.ByteString.Companion.decodeHex
import org.junit.Assert.assertEquals
import org.junit.Test
import proto.MessageBuffer
import protowire.FieldEncoding
import sink.Sinks
import varint.Varints

class ProtobufTest {
  private fun hex(write: Dispatcher.() -> Unit): String {
    val out = ByteArrayOutputStream()
    val sink = Sinks.buffer(Sinks.sink(out))
    Dispatcher(sink).write()
    // The sink buffers, so without this flush out would still be empty.
    sink.flush()
    return out.toByteArray().joinToString("") { "%02x".format(it) }
  }

  @Test
  fun tagsVarintsAndBytes() {
    // A tag is field shl 3 or wire type, so field 2 with wire type 2 gives 16 or 2, which is 0x12.
    assertEquals("12", hex { writeTag(2, FieldEncoding.LENGTH_DELIMITED) })
    assertEquals("08", hex { writeTag(1, FieldEncoding.VARINT) })
    // 300 mod 128 is 0x2C, which with the continuation bit becomes 0xAC; 300 shr 7 is 2, which
    // gives the final byte 0x02.
    assertEquals("ac02", hex { writeVarint32(300) })
    // As a 32-bit value, -1 is written unsigned: four full bytes of 0xFF, then 0x0F for the top 4
    // bits.
    assertEquals("ffffffff0f", hex { writeVarint32(-1) })
    // As a 64-bit value, -1 needs ten bytes: nine 0xFF bytes, then 0x01 for the last bit.
    assertEquals("ff".repeat(9) + "01", hex { writeVarint64(-1) })
    assertEquals("808080808001", hex { writeVarint64(1L shl 35) })
    assertEquals("00ff7f", hex { writeBytes("00ff7f".decodeHex()) })
  }

  @Test
  fun writeDelimitedPrefixesTheSize() {
    // Each body is expected to follow its size as a varint: 300 takes two bytes, while 5 and 0
    // take one each.
    for ((count, prefix) in listOf(300 to "ac02", 5 to "05", 0 to "00")) {
      val message = Dispatcher(3)
      val body = ByteArray(count) { it.toByte() }
      (message.delegate as MessageBuffer).write(body)
      val out = ByteArrayOutputStream()
      message.writeDelimited(out)
      assertEquals(prefix, out.toByteArray().copyOf(prefix.length / 2).joinToString("") { "%02x".format(it) })
      assertEquals(body.toList(), out.toByteArray().drop(prefix.length / 2))
    }
  }

  @Test
  fun varint64Size() {
    // The formula is (70 - leading zeros) / 7: 127 gives 13/7 = 1, 128 gives 14/7 = 2, -1 gives
    // 70/7 = 10, and 0 gives 6/7 = 0, raised to 1.
    assertEquals(listOf(1, 1, 2, 10), listOf(0L, 127L, 128L, -1L).map { Varints.varint64Size(it) })
  }
}
