package alternativa.osgi

import alternativa.osgi.catalogs.ServicesCatalog
import alternativa.osgi.service.ServiceParamNames
import kotlin.reflect.KClass

/**
 * The service registry of the client. Services are kept by interface class and optional name;
 * registering a service again under the same key replaces the earlier one.
 */
class OSGi {
    private val catalog = ServicesCatalog()

    val services: List<Any>
        get() = catalog.getServices()

    fun <T : Any> registerService(serviceInterface: KClass<T>, service: T, name: String? = null) {
        synchronized(catalog) {
            if (name == null) catalog.removeService(serviceInterface)
            catalog.addService(serviceInterface, service, name)
        }
    }

    fun unregisterService(serviceInterface: KClass<*>) {
        catalog.removeService(serviceInterface)
    }

    /**
     * A PARAM_NAME entry in params selects the named service.
     */
    fun unregisterService(serviceInterface: KClass<*>, params: Map<String, String>) {
        catalog.removeService(serviceInterface, params)
    }

    /**
     * Throws when no such service is registered.
     */
    fun <T : Any> getService(serviceInterface: KClass<T>, name: String? = null): T =
        getServiceUnsafe(serviceInterface, name)
            ?: throw IllegalStateException("Service ${serviceInterface.qualifiedName}" + (if (name != null) " named $name" else "") + " is not registered")

    fun <T : Any> getServiceUnsafe(serviceInterface: KClass<T>, name: String? = null): T? =
        catalog.getService(serviceInterface, name)

    companion object {
        @get:JvmName("instanceField")
        val instance = OSGi()

        @JvmStatic
        fun getInstance(): OSGi = instance
    }
}
