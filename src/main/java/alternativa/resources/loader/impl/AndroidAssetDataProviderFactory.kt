/*
 * Offers resources stored as bundled Android assets under rootPath, but only while the shared
 * isEnabled flag is set. A resource counts as present when its asset folder lists at least one
 * entry. Every provider it creates gets the same options map, which requests ETC1 texture
 * compression.
 */
package alternativa.resources.loader.impl

import alternativa.resources.ResourceInfo
import alternativa.resources.loader.ResourceDataProvider
import alternativa.resources.loader.ResourceDataProviderFactory
import alternativa.resources.types.TextureResourceOptions
import alternativa.utils.TextureCompressionType
import android.content.res.AssetManager
import kotlin.reflect.KClass

class AndroidAssetDataProviderFactory(val rootPath: String, val assetManager: AssetManager) : ResourceDataProviderFactory {

    companion object {
        /**
         * Volatile so that a change made on one thread is seen by provides calls on other threads.
         */
        @Volatile
        var isEnabled = false
    }

    val options: Map<KClass<*>, Any> = mapOf(
            TextureResourceOptions::class to TextureResourceOptions(TextureCompressionType.ETC1)
    )

    override fun provides(resourceInfo: ResourceInfo): Boolean {
        if (!isEnabled) {
            return false
        }
        val resourcePath = "$rootPath/${ResourceURL.toPath(resourceInfo.id, resourceInfo.version)}"
        return assetManager.list(resourcePath)?.isNotEmpty() ?: false
    }

    override fun getDataProvider(resourceInfo: ResourceInfo): ResourceDataProvider =
            AndroidAssetsDataProvider(resourceInfo, rootPath, assetManager, options)


}
