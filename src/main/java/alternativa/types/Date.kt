/*
 * Provides the system clock in milliseconds and a shorter name for java.util.Date.
 */
package alternativa.types

inline fun currentTimeMillis() = System.currentTimeMillis()
typealias Date = java.util.Date
