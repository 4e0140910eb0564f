/*
 * Creates an HttpResourceDataProvider for any resource. All the providers share one meta info
 * service, one caching loader and one options map. The map holds texture options whose compression
 * type is chosen once, when the factory is constructed.
 */
package alternativa.resources.loader.impl

import alternativa.ServiceDelegate
import alternativa.engine3d.gles.GLCapabilities
import alternativa.osgi.service.storage.StorageService
import alternativa.resources.ResourceInfo
import alternativa.resources.loader.ResourceDataProvider
import alternativa.resources.loader.ResourceDataProviderFactory
import alternativa.resources.loader.ResourceMetaInfoService
import alternativa.resources.types.TextureResourceOptions
import alternativa.utils.TextureCompressionType
import kotlin.reflect.KClass

class HttpResourceDataProviderFactory(
        private val  metaInfoService: ResourceMetaInfoService,
        private val  resourceLoader: CachingResourceLoader

): ResourceDataProviderFactory {
    private val storageService by ServiceDelegate(StorageService::class)

    /**
     * A stored TEXTURE_COMPRESSION_TYPE_KEY wins if valueOf accepts its string. An absent key or a
     * name valueOf rejects falls back to the type GLCapabilities reports.
     */
    protected val textureCompressionType: TextureCompressionType = with(storageService.storage) {
        when {
            contains("TEXTURE_COMPRESSION_TYPE_KEY") -> try {
                TextureCompressionType.valueOf(getString("TEXTURE_COMPRESSION_TYPE_KEY", ""))
            } catch (e: IllegalArgumentException) {
                GLCapabilities.getTextureCompressionType()
            }
            else -> GLCapabilities.getTextureCompressionType()
        }
    }

    /**
     * The same map instance is handed to every provider this factory creates.
     */
    private val options:Map<KClass<*>, Any> = mapOf(TextureResourceOptions::class to TextureResourceOptions(textureCompressionType  ))



    override fun getDataProvider(resourceInfo: ResourceInfo): ResourceDataProvider =  HttpResourceDataProvider(resourceInfo, metaInfoService, resourceLoader, options)

    /**
     * Accepts every resource, whatever its info.
     */
    override fun provides(resourceInfo: ResourceInfo)=  true
}
