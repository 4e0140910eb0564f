/*
 * Callback pair that receives the interface class and the implementation when a service is
 * registered or unregistered.
 */
package alternativa.osgi.service

import kotlin.reflect.KClass

interface IServiceRegisterListener {

    fun <T : Any> serviceRegistered(serviceInterface: KClass<T>, serviceImplementation: T)

    fun <T : Any> serviceUnregistered(serviceInterface: KClass<T>, serviceImplementation: T)
}
