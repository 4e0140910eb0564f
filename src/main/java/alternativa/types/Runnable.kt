/*
 * Makes the standard java.lang.Runnable available under this package's name.
 */
package alternativa.types

typealias Runnable = java.lang.Runnable
