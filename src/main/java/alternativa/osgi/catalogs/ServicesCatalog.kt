/*
 * Keeps service implementations in two concurrent maps keyed by interface class: one holds a
 * single unnamed implementation per class, the other holds a map from name to implementation per
 * class. Lookups, additions and removals use the unnamed map when the name is null and the named
 * map otherwise. getServices flattens both maps into one list.
 */
package alternativa.osgi.catalogs

import alternativa.osgi.service.ServiceParamNames
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

class ServicesCatalog {

    @JvmField
    val _namedServicesDictionary = ConcurrentHashMap<KClass<*>, MutableMap<String, Any>>()
    @JvmField
    val _nullParamsServiceDictionary = ConcurrentHashMap<KClass<*>, Any>()

    fun <T: Any> getService(serviceInterface: KClass<T>, name: String?): T? {
        if (name == null) {
            // The as? cast makes a stored value of an unexpected type come back as null instead of
            // throwing.
            return _nullParamsServiceDictionary[serviceInterface] as? T
        } else {
            return _namedServicesDictionary[serviceInterface]?.get(name) as? T
        }
    }

    fun <T: Any> addService(serviceInterface: KClass<T>, serviceImplementation: T) {
        // An unnamed service can be added only once per class, and a second add throws; named adds
        // below replace an existing entry with the same name without complaint.
        if (_nullParamsServiceDictionary.containsKey(serviceInterface)) {
            throw RuntimeException("Service " + serviceInterface + " without parameters is already registered")
        }
        _nullParamsServiceDictionary[serviceInterface] = serviceImplementation
    }

    fun <T: Any> addService(serviceInterface: KClass<T>, serviceImplementation: T, name: String?) {
        if (name == null) {
            addService(serviceInterface, serviceImplementation)
            return
        }

        // The inner name map is created on the first named add for this class.
        _namedServicesDictionary
            .getOrPut(serviceInterface) {
                ConcurrentHashMap<String, Any>()
            }
            .put(name, serviceImplementation)
    }

    fun <T: Any> removeService(serviceInterface: KClass<T>): T? {
        return _nullParamsServiceDictionary.remove(serviceInterface) as? T
    }

    fun <T: Any> removeService(serviceInterface: KClass<T>, params: Map<String, String>): T? {
        // Only the PARAM_NAME entry is read, so an empty map removes the unnamed service instead
        // of a named one.
        val name = params.get(ServiceParamNames.PARAM_NAME)
        if (name == null) {
            return removeService(serviceInterface)
        }
        return _namedServicesDictionary[serviceInterface]?.remove(name) as? T
    }

    /**
     * Unnamed services come first, then the named ones grouped by class; the returned list is a
     * new copy.
     */
    fun getServices(): List<Any> {
        val list = ArrayList<Any>()

        _nullParamsServiceDictionary.values.forEach { list.add(it) }
        _namedServicesDictionary.values.forEach {
            it.values.forEach { list.add(it) }
        }

        return list
    }
}
