/*
 * Reified helpers that pass the type argument's KClass to the OSGi singleton instance, so callers
 * register or unregister a service without naming its class.
 */
package alternativa.osgi

import alternativa.osgi.service.ServiceParamNames

inline fun <reified T : Any> registerService(service: T) {
    OSGi.instance.registerService(T::class, service)
}

inline fun <reified T : Any> unregisterService() {
    OSGi.instance.unregisterService(T::class)
}

inline fun <reified T : Any> registerService(service: T, name: String) {
    OSGi.instance.registerService(T::class, service, name)
}

inline fun <reified T : Any> unregisterService(name: String) {
    // The name travels as a params map keyed by PARAM_NAME, which is the form the catalog's named
    // removal reads.
    OSGi.instance.unregisterService(T::class, mapOf(Pair(ServiceParamNames.PARAM_NAME, name)))
}
