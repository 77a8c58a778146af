package protowire

import okio.Buffer

/**
 * Writes bytes backwards: the written part of the current segment is array[arrayLimit until
 * array.size], and everything written before it has already moved to [tail].
 */
class ReverseWriter {
  val tail = Buffer()
  var array = ByteArray(0)
  var arrayLimit = 0

  // Makes room for n more bytes before arrayLimit, starting a new segment when this one is full.
  fun require(n: Int) {
    // arrayLimit is the free room. With 3 free and n 5, a new segment of 8192 starts, or of n if n
    // is larger.
    if (arrayLimit >= n) return
    emitCurrentSegment()
    array = ByteArray(maxOf(n, 8192))
    arrayLimit = array.size
  }

  // Moves the written part of the segment to the front of tail.
  fun emitCurrentSegment() {
    // New bytes go first: a segment holding "ab" and a tail of "cd" leave "abcd" in tail.
    val front = Buffer().write(array, arrayLimit, array.size - arrayLimit)
    // writeAll empties its source, so tail is empty before it is refilled.
    front.writeAll(tail)
    tail.writeAll(front)
    arrayLimit = array.size
  }
}
