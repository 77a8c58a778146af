package protowire

/**
 * The wire type that a field tag carries in its low 3 bits.
 */
enum class FieldEncoding(val value: Int) {
  /**
   * A tag is (field shl 3) or value: field 2 with LENGTH_DELIMITED gives 0x12.
   */
  VARINT(0),
  FIXED64(1),
  LENGTH_DELIMITED(2),
  FIXED32(5),
}
