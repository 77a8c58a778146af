package varint

object Varints {
  // One byte per started group of 7 bits, and at least one byte for 0.
  fun varint64Size(value: Long): Int = maxOf(1, (70 - java.lang.Long.numberOfLeadingZeros(value)) / 7)
}
