/*
 * Declares an open, empty options class that each transcode call receives.
 */
package transcode

open class TranscodeOptions
