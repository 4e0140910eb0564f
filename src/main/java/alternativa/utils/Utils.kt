/*
 * Runs body only when both arguments are non-null, smart-cast.
 */
package alternativa.utils

inline fun <A, B> ifNotNull(a: A?, b: B?, body: (A, B) -> Unit) {
    if (a != null && b != null) body(a, b)
}
