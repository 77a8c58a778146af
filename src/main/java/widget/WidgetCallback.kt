/*
 * Declares a transcode step from one decoded resource to another; both may be null.
 */
package widget

import engine.DecodedResource
import transcode.TranscodeOptions

interface WidgetCallback {
  fun transcode(resource: DecodedResource?, options: TranscodeOptions): DecodedResource?
}
