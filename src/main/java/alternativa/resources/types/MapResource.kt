/*
 * Map resource whose load() builds a MapResourceLoader from this resource's info, data provider,
 * registry and protocol, passes itself to that loader, then calls completeLoading. The map and
 * prop library stay unset until setData runs, so reading them earlier throws
 * IllegalStateException.
 */
package alternativa.resources.types

import alternativa.protocol.IProtocol
import alternativa.resources.Resource
import alternativa.resources.ResourceInfo
import alternativa.resources.loader.ResourceDataProvider
import alternativa.resources.registry.ResourceRegistry
import projects.tanks.multiplatform.resources.map.types.BattleMap

class MapResource(
    resourceInfo: ResourceInfo,
    dataProvider: ResourceDataProvider,
    val resourceRegistry: ResourceRegistry,
    val protocol: IProtocol
) : Resource(resourceInfo, dataProvider) {

    private var _map: BattleMap? = null
    private var _mapLightmaps: MapLightmaps? = null
    private var _mapPropLib: MapPropLib? = null

    val map: BattleMap
        get() = _map ?: throw IllegalStateException("Required value was null.")

    val mapPropLib: MapPropLib
        get() = _mapPropLib ?: throw IllegalStateException("Required value was null.")

    /**
     * Unlike map and mapPropLib, this getter never throws; null here is a valid state.
     */
    val mapLightmaps: MapLightmaps?
        get() = _mapLightmaps

    /**
     * Overwrites all three values on every call, so a later call with null lightmaps clears
     * earlier ones.
     */
    fun setData(map: BattleMap, mapPropLib: MapPropLib, mapLightmaps: MapLightmaps?) {
        _map = map
        _mapPropLib = mapPropLib
        _mapLightmaps = mapLightmaps
    }

    /** Starts loading */
    override suspend fun load() {
        val loader = MapResourceLoader(resourceInfo, dataProvider, resourceRegistry, protocol)
        loader.load(this)
        // Runs only after loader.load returns, so an exception from the loader skips it.
        completeLoading()
    }

    companion object {
        val useLightmaps: Boolean = false
        val TYPE = 7

        val MAP_FILE = "map.bin"
        val LIGHTMAPDATA_FILE_BIN = "lightmapdata"

        val useAtlases = true
        val useBatching = true
    }
}
