package alternativa

import alternativa.osgi.OSGi
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/**
 * A property delegate that looks the service up in OSGi on every read, so a service registered
 * again is seen at once. Without a class, the property's declared type is the key.
 */
class ServiceDelegate<T : Any>(private var type: KClass<in T>? = null, private val name: String? = null) {

    constructor(name: String?) : this(null, name)

    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val serviceType = type ?: (property.returnType.classifier as KClass<*>).also { type = it as KClass<in T> }
        return OSGi.instance.getService(serviceType as KClass<T>, name)
    }
}
