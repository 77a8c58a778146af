/*
 * Declares a decoded resource whose untyped, nullable value get returns.
 */
package engine

interface DecodedResource {
  fun get(): Any?
}
