/*
 * Declares an Error, not an Exception, that carries only a message.
 */
package errors

class ReflectionInternalError(message: String) : Error(message)
