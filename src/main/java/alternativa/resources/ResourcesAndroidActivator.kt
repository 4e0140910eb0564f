/*
 * Builds and registers the Android resource-loading services on an OSGi instance. start registers
 * a temporary file service and a loader service, then creates one file cache and one registry,
 * publishes both, and finally gives the registry a factory for each resource type. The same cache
 * backs the HTTP loader and is also handed to sound and effects resources. Context, the platform
 * handler and the localization service come from ServiceDelegate properties, and Kotlin calls the
 * delegate on every read of such a property.
 */
package alternativa.resources

import alternativa.ServiceDelegate
import alternativa.handler.PlatformHandler
import alternativa.osgi.OSGi
import alternativa.osgi.service.locale.LocalizationService
import alternativa.protocol.IProtocol
import alternativa.resources.loader.DataProviderFactorySelector
import alternativa.resources.loader.ResourceDataProviderFactory
import alternativa.resources.loader.impl.AndroidAssetDataProviderFactory
import alternativa.resources.loader.impl.CachingResourceLoaderImpl
import alternativa.resources.loader.impl.HttpResourceDataProviderFactory
import alternativa.resources.loader.impl.HttpResourceLoader
import alternativa.resources.loader.impl.ResourceFileCache
import alternativa.resources.loader.impl.ResourceMetaInfoServiceImpl
import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.registry.ResourceRegistryAndroid
import alternativa.resources.registry.impl.ResourceRegistryImpl
import alternativa.resources.resource.ResourceLoaderService
import alternativa.resources.resource.ResourceLoaderServiceImpl
import alternativa.resources.resource.ResourceType
import alternativa.resources.service.TemporaryFileServiceImpl
import alternativa.resources.types.AbstractImageResource
import alternativa.resources.types.EffectsResource
import alternativa.resources.types.ImageResource
import alternativa.resources.types.LocalizedImageResource
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.ScalableImageResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.SvgImageResource
import alternativa.resources.types.TextureResource
import alternativa.resources.types.VideoResource
import alternativa.utils.TemporaryFileService

import android.content.Context

/**
 * resourcesUrl is used only to build the HttpResourceLoader inside createResourceRegistry.
 */
class ResourcesAndroidActivator(private val resourcesUrl: String) {
    private val context:Context by ServiceDelegate(Context::class, null)
    /**
     * Unlike the other two delegates, this one asks for the PlatformHandler under the "spaces"
     * qualifier instead of null.
     */
    private val spaceHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "spaces")
    private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)

    fun start(osgiInstance: OSGi) {
        // Temporary files are placed under the app's private files directory.
        val service = TemporaryFileServiceImpl(context.filesDir)
        osgiInstance.registerService(TemporaryFileService::class, service, null)
        osgiInstance.registerService(ResourceLoaderService::class, ResourceLoaderServiceImpl(spaceHandler, 2), null)

        // The cache must exist before the registry, because the registry's caching loader is built
        // around it.
        val resourcesCache = createResourcesCache()
        val resourceRegistry = createResourceRegistry(resourcesUrl, resourcesCache)
        osgiInstance.registerService(ResourceFileCache::class, resourcesCache, null)
        osgiInstance.registerService(ResourceRegistry::class, resourceRegistry, null)
        // The same instance is published under both interfaces, so callers of either one see the
        // same registered types and state.
        osgiInstance.registerService(ResourceRegistryAndroid::class, resourceRegistry, null)

        // Runs last, after the registry is already published as a service.
        registerResourceTypes(resourceRegistry, resourcesCache)
    }

    private fun registerResourceTypes(resourceRegistry: ResourceRegistryAndroid,
                                      cache: ResourceFileCache) {
        // Each call pairs a type constant and a class with a lambda that receives the resource
        // info and a data provider and returns the new resource.
        resourceRegistry.registerResourceType(ResourceType.IMAGE, ImageResource::class, { resourceInfo, dataProvider ->
            ImageResource(resourceInfo, dataProvider) })
        resourceRegistry.registerResourceType(ResourceType.SCALABLE_IMAGE, ScalableImageResource::class, { resourceInfo, dataProvider ->
            ScalableImageResource(resourceInfo, dataProvider) })
        resourceRegistry.registerResourceType(ResourceType.SVG_IMAGE, SvgImageResource::class, { resourceInfo, dataProvider ->
            SvgImageResource(resourceInfo, dataProvider) })
        // This registration has no type constant and dispatches on resourceInfo.type instead. For
        // example, an info of type SVG_IMAGE yields a SvgImageResource. Any type other than the
        // three image types makes error throw an IllegalStateException.
        resourceRegistry.registerResourceType(AbstractImageResource::class, { resourceInfo, dataProvider ->
            when (resourceInfo.type) {
                ResourceType.IMAGE -> ImageResource(resourceInfo, dataProvider)
                ResourceType.SCALABLE_IMAGE -> ScalableImageResource(resourceInfo, dataProvider)
                ResourceType.SVG_IMAGE -> SvgImageResource(resourceInfo, dataProvider)
                else -> error("Unsupported AbstractImageResource type ${resourceInfo.type}")
            }
        })
        resourceRegistry.registerResourceType(ResourceType.TEXTURE, TextureResource::class, { resourceInfo, dataProvider ->
            TextureResource(resourceInfo, dataProvider) })
        resourceRegistry.registerResourceType(ResourceType.MULTIFRAME_TEXTURE, MultiframeTextureResource::class, { resourceInfo, dataProvider ->
            MultiframeTextureResource(resourceInfo, dataProvider) })
        // The language id is read through localeService each time a localized image is created,
        // not once at registration.
        resourceRegistry.registerResourceType(ResourceType.LOCALIZED_IMAGE, LocalizedImageResource::class, { resourceInfo, dataProvider ->
            LocalizedImageResource(localeService.language.id(), resourceInfo, dataProvider) })
        // Sound and effects resources get the shared file cache, unlike the other types.
        resourceRegistry.registerResourceType(ResourceType.SOUND, SoundResource::class, { resourceInfo, dataProvider ->
            SoundResource(resourceInfo, dataProvider, cache) })
        resourceRegistry.registerResourceType(ResourceType.EFFECTS, EffectsResource::class, { resourceInfo, dataProvider ->
            EffectsResource(resourceInfo, dataProvider, cache) })
        resourceRegistry.registerResourceType(ResourceType.VIDEO, VideoResource::class, { resourceInfo, dataProvider ->
            VideoResource(resourceInfo, dataProvider) })
    }

    private fun createResourcesCache(): ResourceFileCache {
        // Declares a local delegated Context rather than reading the class field; both go through
        // ServiceDelegate with the same arguments.
        val context: Context by ServiceDelegate(Context::class, null)
        return ResourceFileCache(context.filesDir)
    }

    private fun createResourceRegistry(resourcesUrl: String, resourcesCache: ResourceFileCache
    ): ResourceRegistryImpl {
        val context: Context by ServiceDelegate(Context::class, null)
        // The protocol service is needed only by ResourceRegistryImpl.
        val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
        val httpLoader = HttpResourceLoader(resourcesUrl)
        // The caching loader wraps the HTTP loader with the shared cache, and the meta-info
        // service reads through that caching loader.
        val loader = CachingResourceLoaderImpl(resourcesCache, httpLoader)
        val metaInfoService = ResourceMetaInfoServiceImpl(loader)
        // Bundled assets are tried first, then the HTTP source backed by the file cache
        val dataProviderFactories: Array<ResourceDataProviderFactory> = arrayOf(AndroidAssetDataProviderFactory("data/resources/generated/public", context.assets),
                HttpResourceDataProviderFactory(metaInfoService, loader)
        )
        // The spread operator passes the array elements to the selector's vararg parameter in
        // their array order.
        val dataProviderFactorySelector = DataProviderFactorySelector(*dataProviderFactories)
        // Returning the concrete ResourceRegistryImpl lets start register it as both
        // ResourceRegistry and ResourceRegistryAndroid.
        return ResourceRegistryImpl(protocol, dataProviderFactorySelector)
    }
}
