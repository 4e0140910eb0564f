/*
 * Creates a ServiceDelegate for reified type T and an optional name, meant for use with by.
 */
package alternativa.services

import alternativa.ServiceDelegate

inline fun <reified T : Any> service(name: String? = null) = ServiceDelegate<T>(T::class, name)
