/*
 * Wraps an OutputStream as an okio sink and buffers it; buffered bytes reach the stream only on
 * flush or close.
 */
package sink

import java.io.OutputStream
import okio.buffer
import okio.sink

typealias BufferedSink = okio.BufferedSink

typealias ByteString = okio.ByteString

object Sinks {
  fun sink(stream: OutputStream): okio.Sink = stream.sink()

  fun buffer(sink: okio.Sink): BufferedSink = sink.buffer()
}
