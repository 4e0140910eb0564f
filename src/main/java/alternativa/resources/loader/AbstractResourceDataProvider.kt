/*
 * Looks up provider options by class key in a fixed map; absent keys give null.
 */
package alternativa.resources.loader

import kotlin.reflect.KClass

abstract class AbstractResourceDataProvider(val options: Map<KClass<*>, Any> = mapOf()) : ResourceDataProvider {

    override fun <T : Any> getOptions(key: KClass<T>): T? {
        return options[key] as T?
    }

}
