/*
 * Declares an unchecked exception whose message may be null, which is the default.
 */
package alternativa.physics

class ArgumentError(message: String? = null) : RuntimeException(message)
