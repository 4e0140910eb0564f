/*
 * Creates resources through factories registered per type number and keeps them by id through weak
 * references. It also lets the protocol decode a resource field from its id. The three-argument
 * registerResourceType stores the factory that createResource later picks by ResourceInfo.type;
 * both overloads bind the class to the shared ResourceGetterCodec. Because values are weak, a
 * resource that nothing else references can disappear from lookups even though its map entry
 * remains.
 */
package alternativa.resources.registry.impl

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.resources.Resource
import alternativa.resources.ResourceInfo
import alternativa.resources.loader.ResourceDataProvider
import alternativa.resources.loader.ResourceDataProviderFactory
import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.registry.ResourceRegistryAndroid
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

internal class ResourceRegistryImpl(
        val protocol: IProtocol,
        val dataProviderFactory: ResourceDataProviderFactory
): ResourceRegistry, ResourceRegistryAndroid {
    /**
     * A single codec instance is shared by every registered resource class.
     */
    val resourceGetterCodec = ResourceGetterCodec()
    /**
     * Entries are never removed here; a cleared reference simply reads as absent.
     */
    val resourceById = ConcurrentHashMap<Long, WeakReference<Resource>>()
    val type2factory = ConcurrentHashMap<Int, (data: ResourceInfo, dataProvider: ResourceDataProvider) -> Resource>()


    override fun<T: Resource> registerResourceType(resourceType: Int, resourceClass: KClass<T>,
                                                  factory: (data: ResourceInfo, dataProvider: ResourceDataProvider) -> T) {
        // Регистрирует кодек для класса ресурса
        protocol.registerCodecForType(resourceClass, resourceGetterCodec)
        // Registering the same type number again replaces the earlier factory.
        type2factory[resourceType] = factory
    }

    override fun<T: Resource> registerResourceType(resourceClass: KClass<T>,
                                          factory: (data: ResourceInfo, dataProvider: ResourceDataProvider) -> T) {
        // Регистрирует кодек для класса ресурса
        protocol.registerCodecForType(resourceClass, resourceGetterCodec)
    }

    /**
     * Synchronized so two callers can't both pass the existence check for one id. A collected
     * resource counts as absent, so its id can be created again and its entry overwritten.
     */
    @Synchronized
    override fun createResource(resourceInfo: ResourceInfo): Resource {
        if (getResourceOrNull(resourceInfo.id) != null) throw IllegalArgumentException("Resource ${resourceInfo.id} already exists")
        val factoryFun = type2factory[resourceInfo.type] ?: throw IllegalArgumentException("Unsupported resource type ${resourceInfo.type}")
        val dataProvider = dataProviderFactory.getDataProvider(resourceInfo) ?: throw IllegalArgumentException("Unsupported resource $resourceInfo")
        val resource = factoryFun(resourceInfo, dataProvider)
        // The resource is stored under the id it reports, not the one in resourceInfo.
        resourceById[resource.id] = WeakReference(resource)
        return resource
    }

    override fun getResource(id: Long): Resource {
        return resourceById[id]?.get() ?: throw RuntimeException("Resource not found with id = $id")
    }

    override fun getResourceOrNull(id: Long): Resource? {
        return resourceById[id]?.get()
    }

    override fun getResourcesOfType(resourceType: Int): List<Resource> {
        // Scans every entry on each call, skipping collected ones, and keeps the map's iteration
        // order.
        return resourceById.values.mapNotNull { it.get() }.filter { it.type == resourceType }
    }

    inner class ResourceGetterCodec :  ICodec {
        /**
         * Resolved during the registry's own construction through the field initializer, so the
         * protocol must already have a Long codec by then.
         */
        val idCodec = protocol.getCodec(Long::class)

        override fun init(protocol: IProtocol) {

        }

        /**
         * Reads a Long id and returns the live resource; an unknown or collected id makes
         * getResource throw.
         */
        override fun decode(protocolBuffer: ProtocolBuffer): Any = getResource(idCodec.decode(protocolBuffer) as Long)

        override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        }
    }
}
