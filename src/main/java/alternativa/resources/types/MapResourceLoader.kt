/*
 * Loads a map resource. It decodes the binary battle map and works out which prop-library textures
 * the map's materials need that atlas rectangles do not already cover. It then hands the static
 * props, library names, texture keys and atlases to loadMapData, whose pair result is stored with
 * setData. The library helpers share nameToPropLibId, which only loadLib fills from each
 * library.json, so lookups by library name need loadLib to have run for that library first.
 * Meshes, textures, atlases and lightmaps are fetched with async inside coroutineScope.
 */
package alternativa.resources.types

import alternativa.AlternativaLogger
import alternativa.buffer.ByteBufferWrapper
import alternativa.buffer.allocateByteBuffer
import alternativa.buffer.wrapByteArray
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.protocol.IProtocol
import alternativa.protocol.OptionalMap
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.ProtocolBuffersPool
import alternativa.resources.Resource
import alternativa.resources.ResourceInfo
import alternativa.resources.ResourceLoader
import alternativa.resources.ResourceState
import alternativa.resources.loader.ResourceDataProvider
import alternativa.resources.registry.ResourceRegistry
import alternativa.utils.texture.Texture
import com.google.gson.Gson
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import projects.tanks.multiplatform.resources.map.types.Atlas
import projects.tanks.multiplatform.resources.map.types.BattleMap
import projects.tanks.multiplatform.resources.map.types.Prop
import projects.tanks.resources.types.PropLibResource

class MapResourceLoader(val resourceInfo: ResourceInfo,
                        val dataProvider: ResourceDataProvider,
                        val resourceRegistry: ResourceRegistry,
                        val protocol: IProtocol) : ResourceLoader {

    /**
     * Maps a library name, as read from library.json, to its registry id. Keys are case-sensitive,
     * unlike the lowercased keys of PropLibs. Entries are never removed, so they persist across
     * loads on the same loader.
     */
    private val nameToPropLibId = mutableMapOf<String, Long>()
    /**
     * Holds one id_version_fileName key for each texture passed through loadTexture. A repeated
     * key is logged as an error, but the texture is still returned.
     */
    val duplicatedLoadCheckSet = mutableSetOf<String>()

    /**
     * require throws IllegalArgumentException for any resource that is not a MapResource.
     */
    override suspend fun load(resource: Resource) {
        require(resource is MapResource)

        val battleMap = loadBattleMap(resource)
        // Atlases are used only when the global MapResource.useAtlases switch is on and the map
        // declares them. Otherwise the list is empty and no texture is excluded as atlas-covered.
        val atlasesToLoad = if (MapResource.useAtlases && battleMap.atlases != null) battleMap.atlases!!.atlasList else emptyList()

        val atlasRects = atlasesToLoad.flatMap { it.rects }
        val atlasRectKeys = atlasRects.map { TextureKey(it.libraryName, it.name) }.toSet()


        val textures = battleMap.materials.materialList.flatMap { it.textureParameters.textureParameter }
        // Textures with no libraryName are dropped here and never reach textureKeys.
        val propTextures = textures.filter { it.libraryName != null }

        // Example: materials using (A, t1), (A, t1) and (B, t2), with (B, t2) inside an atlas,
        // give {(A, t1)}. The set removes the duplicate and the filter removes the atlas-covered
        // key.
        val textureKeys = propTextures
                .map { TextureKey(it.libraryName!!, it.textureName) }
                .filter { it !in atlasRectKeys }
                .toSet()

        // Looks up each key's library id, using -1 for unknown names, and keeps the names whose
        // registry resource is in state LOADED. A non-empty result aborts the load. Names repeat
        // once per texture key because the list is not made distinct.
        val unloadedLibs = textureKeys.map { it.propLibName }.filter {libId ->
            val libResource = resourceRegistry.getResourceOrNull(nameToPropLibId[libId] ?: -1)
            libResource?.state == ResourceState.LOADED
        }

        if(unloadedLibs.isNotEmpty())
        {
            throw Exception("Map ${resource.id} materials reference not loaded libraries: $unloadedLibs")
        }

        val staticProps = battleMap.staticGeometry.prop

        // Distinct library names of the static props, in first-appearance order. They drive both
        // the lightmap decision and library loading.
        val propLibNames = staticProps.map {
            it.libraryName
        }.distinct()

        // Lightmaps are only used for maps built from remastered prop libraries
        val useLightmaps = MapResource.useLightmaps && propLibNames.any { it.contains("Remaster", ignoreCase = true) }

        // coroutineScope suspends until every child coroutine started in loadMapData has finished,
        // so setData only runs after all of them complete.
        val loadedMapLibs = coroutineScope {
            loadMapData(this@MapResourceLoader, useLightmaps, staticProps, propLibNames, textureKeys, resource, atlasesToLoad)
        }

        resource.setData(battleMap, loadedMapLibs.first, loadedMapLibs.second)
    }

    /**
     * Resolves a (library, file) pair to the atlas that contains it, and caches found textures per
     * key so later calls skip the atlas scan.
     */
    class MapPropTextureCache(val atlases: List<LoadedMapTextureAtlas>) {

        private val cache = mutableMapOf<TextureKey, MapPropTexture?>()

        fun getTexture(propLibName: String, fileName: String): MapPropTexture? {
            val key = TextureKey(propLibName, fileName)
            var loadedTexture = cache[key]
            if (loadedTexture == null) {
                loadedTexture = findTexture(propLibName, fileName)
                cache[key] = loadedTexture
            }
            return loadedTexture
        }

        /**
         * Scans atlases in list order and returns the first sub-texture whose library and name
         * both match exactly, paired with that atlas's texture. Returns null if nothing matches.
         */
        private fun findTexture(propLibName: String, fileName: String): MapPropTexture? {
            for (atlas in atlases) {
                val propTexture = atlas.subTextures.find { it.libraryName == propLibName && it.name == fileName }
                if (propTexture != null) {
                    return MapPropTexture(atlas.texture, propTexture)
                }
            }
            return null
        }

    }

    data class TextureKey(val propLibName: String, val fileName: String)

    /**
     * Library keys are lowercase and every accessor lowercases the requested name, so lookups
     * ignore case. getValue throws NoSuchElementException when the library is missing, while the
     * OrNull methods return null only when the library exists but lacks the prop.
     */
    class PropLibs(val libs: Map<String, PropLibResource.SimplifiedPropLib>) {

        fun getLib(name: String): PropLibResource.SimplifiedPropLib {
            return libs.getValue(name.lowercase())
        }

        fun getMesh(key: PropKey): PropLibResource.MeshProp {
            return getMeshOrNull(key) ?: throw IllegalArgumentException("Unknown mesh $key")
        }

        fun getMeshOrNull(key: PropKey): PropLibResource.MeshProp? {
            return libs.getValue(key.libraryName.lowercase()).meshes[key]
        }

        fun getSprite(key: PropKey): PropLibResource.SpriteProp {
            return getSpriteOrNull(key) ?: throw IllegalArgumentException("Unknown sprite $key")
        }

        fun getSpriteOrNull(key: PropKey): PropLibResource.SpriteProp? {
            return libs.getValue(key.libraryName.lowercase()).sprites[key]
        }
    }

    /**
     * A library's name is known only after its library.json is read. So if any requested name is
     * unmapped, every registered PropLibResource whose id is not yet mapped gets loaded. Names
     * still unmapped then raise RuntimeException, and mapped resources reporting !isLoaded go
     * through loadLibsList. The result is built with find over the registry list taken at the
     * start.
     */
    internal suspend fun loadLibs(mapLibNames: List<String>): PropLibs {
        val loadedLibs = resourceRegistry.getResourcesOfType(PropLibResource.TYPE).map { it as PropLibResource }

        if (mapLibNames.any { it !in nameToPropLibId }) {
            val unloadedLibs = loadedLibs.filter { it.id !in nameToPropLibId.values }
            loadLibsList(unloadedLibs)
        }

        val libIds = mapLibNames.map { nameToPropLibId[it] }
        if (libIds.contains(null)) {
            val unloadedLibs =mapLibNames.filter { nameToPropLibId[it] == null }
            throw RuntimeException("Could not find loaded libs: $unloadedLibs")
        }

        val map: List<PropLibResource> = libIds.map { resourceRegistry.getResource(it!!) as PropLibResource }
        val unloadedLibs = map.filter { !it.isLoaded }
        if(unloadedLibs.isNotEmpty())
        {
            loadLibsList(unloadedLibs)
        }
        val mapLibs = mapLibNames.associate { it.lowercase() to find(loadedLibs, it) }
        return PropLibs(mapLibs)
    }

    /**
     * coroutineScope returns only after every loadLib has finished, so awaitAll just collects
     * completed results.
     */
    suspend fun loadLibsList(resources: List<PropLibResource>) {
        val deferreds = coroutineScope {
            resources.map { async { loadLib(it) } }
        }
        deferreds.awaitAll()
    }

    /**
     * first() throws NoSuchElementException when no name matches exactly. The !! throws if the
     * matching resource has no simplified library.
     */
    fun find(resourcesOfType: List<PropLibResource>, name: String): PropLibResource.SimplifiedPropLib {
        return resourcesOfType.filter { it.name == name }.map { it.simplifiedPropLib!! }.first()
    }

    /**
     * Any key without a mesh in its library counts as a sprite, and the sprite table is not
     * checked. Three props sharing library, group and name yield a single key.
     */
    internal fun getMapObjectKeys(props: List<Prop>, propLibs: PropLibs): Pair<Set<PropKey>, Set<PropKey>> {
        val meshKeys = mutableSetOf<PropKey>()
        val spriteKeys = mutableSetOf<PropKey>()
        for (prop in props) {
            val key = PropKey(prop.libraryName, prop.groupName, prop.name)
            if (propLibs.getMeshOrNull(key) != null) {
                meshKeys.add(key)
            } else {
                spriteKeys.add(key)
            }
        }
        return Pair(meshKeys, spriteKeys)
    }

    /**
     * Starts one async per key, each parsing the single mesh file that prop names in its library's
     * resource. Each entry of the result therefore holds a one-element list.
     */
    internal suspend fun loadMeshes(propKeys: Set<PropKey>, propLibs: PropLibs): Map<PropKey, List<Mesh>> {
        val deferredMeshes = coroutineScope {
            propKeys.associateWith { key ->
                async {
                    val lib = propLibs.getLib(key.libraryName)
                    listOf(propLibs.getMesh(key).file).map { loadMesh(lib.resource, it) }
                }
            }
        }
        return deferredMeshes.mapValues { it.value.await() }
    }

    /**
     * Keys whose library is already in nameToPropLibId are requested at once. The rest wait for
     * libsDeferred first, and loadTextureByKey throws NoSuchElementException for any name still
     * unmapped. Each texture becomes its own LoadedMapTextureAtlas with a single rect.
     */
    internal suspend fun loadTextures(libsDeferred: Deferred<PropLibs>, textures: Collection<TextureKey>): List<LoadedMapTextureAtlas> {
        val libraryTextures = textures.filter { nameToPropLibId[it.propLibName] != null }.map { TextureKey(it.propLibName, it.fileName) }
        val nonLibraryTextures = textures.filter { nameToPropLibId[it.propLibName] == null }.map { TextureKey(it.propLibName, it.fileName) }
        val deferred = mutableMapOf<TextureKey, Deferred<Texture>>()
        for (texture in libraryTextures) {
            deferred[texture] = loadTextureByKey(texture)
        }
        // Textures of libraries that are not known yet are requested after the libraries are loaded
        val nonLibraryTexturesDeferreds =  if(nonLibraryTextures.isEmpty()) emptyMap()
        else {
            libsDeferred.await()
            val map = mutableMapOf<TextureKey, Deferred<Texture>>()
            for(textureKey in nonLibraryTextures) {
                map[textureKey] = loadTextureByKey(textureKey)
            }
            map
        }
        deferred.putAll(nonLibraryTexturesDeferreds)


        // Awaits the textures in the map's insertion order, so textures from known libraries come
        // first.
        return deferred.map { (key, value) ->
            LoadedMapTextureAtlas(
                value.await(),
                listOf(AtlasRectNormalized(key.propLibName, key.fileName))
            )
        }.toList()
    }

    /**
     * getValue requires the library name to be mapped already. The file is then loaded from that
     * library's resource.
     */
    suspend fun loadTextureByKey(key: TextureKey) : Deferred<Texture> = coroutineScope {
            async {
                val libResource = resourceRegistry.getResource(nameToPropLibId.getValue(key.propLibName))
                loadTexture(libResource, key.fileName)
            }
    }

    /**
     * Atlas images come from the map resource itself. textures[index] lines up with atlases[index]
     * because map keeps order.
     */
    internal suspend fun loadAtlases(resource: MapResource, atlases: List<Atlas>): List<LoadedMapTextureAtlas> {
        val deferreds = coroutineScope {
            atlases.map { atlas -> async { loadTexture(resource, atlas.name) } }
        }
        val textures = deferreds.map { it.await() }
        return atlases.mapIndexed { index, atlas ->
            LoadedMapTextureAtlas(textures[index], atlas.rects.map { AtlasRectNormalized(it, atlas) })
        }
    }

    /**
     * Parses the lightmap data file from the map's own data, then loads each texture it names
     * concurrently, keeping the order of lightMaps. The !! throws when the provider returns null.
     */
    internal suspend fun loadLightmaps(resource: MapResource): MapLightmaps {
        val lightmapData = resource.dataProvider.getResourceData(MapResource.LIGHTMAPDATA_FILE_BIN) { fileData ->
            LightmapDataParser.parse(java.nio.ByteBuffer.wrap(fileData.data.buffer, 0, fileData.data.size()))
        }!!
        val lightmapTextures = coroutineScope {
            lightmapData.lightMaps.map { fileName -> async { loadTexture(resource, fileName) } }.awaitAll()
        }
        return MapLightmaps(lightmapData, lightmapTextures)
    }

    private suspend fun loadBattleMap(resource: MapResource): BattleMap {
            return resource.dataProvider.getResourceData(MapResource.MAP_FILE) { fileData ->
                val buffer = fileData.data.buffer
                val wrapper: ByteBufferWrapper = wrapByteArray(buffer, 0, fileData.data.size())
                val size = wrapper.remaining
                // Files up to the pool's LARGE size borrow a pooled buffer. Larger ones get a
                // fresh buffer that is never released to the pool.
                val isPooled = size <= ProtocolBuffersPool.Size.LARGE.size
                val packetBuffer = if (isPooled) ProtocolBuffersPool.acquire(size) else ProtocolBuffer(allocateByteBuffer(size), OptionalMap())
                // The finally releases a pooled buffer even when unwrapping or decoding throws.
                try {
                    protocol.unwrapPacket(wrapper, packetBuffer)
                    protocol.getCodec(BattleMap::class, false).decode(packetBuffer) as BattleMap
                } finally {
                    if (isPooled) {
                        ProtocolBuffersPool.release(packetBuffer)
                    }
                }
            }!!
    }

    /**
     * Records the name declared in library.json against the resource id, then stores that name and
     * a simplified library on the resource. loadLibs and loadTextureByKey rely on this mapping.
     */
    suspend fun loadLib(resource: PropLibResource) {
        val libJson = loadTextFile(resource, "library.json")
        val lib = Gson().fromJson(libJson, PropLibResource.PropLib::class.java)
        nameToPropLibId[lib.name] = resource.id
        resource.name = lib.name
        resource.simplifiedPropLib = PropLibResource.createSimplifiedPropLib(
            lib,
            resource
        )
    }

    suspend fun loadMesh(
        resource: Resource,
        fileName: String
    ): Mesh {
        return resource.dataProvider.getResourceData(fileName) { fileData ->
            Mesh.parse(fileName, fileData.data)
        }!!
    }

    suspend fun loadTextFile(
        resource: Resource,
        fileName: String
    ): String? {
        // Decodes only the first size() bytes, since the backing array can be longer than the
        // data.
        return resource.dataProvider.getResourceData(fileName) { fileData ->
            fileData.data.buffer.decodeToString(0, fileData.data.size())
        }
    }

    suspend fun loadTexture(
        resource: Resource,
        fileName: String,
        fileExt: String = "webp"
    ): Texture {
        // Lookup is delegated to loadCorrespondingTexture, using the resource's own provider and
        // info.
        val texture = AbstractTextureResource.loadCorrespondingTexture(
            resource.dataProvider,
            resource.resourceInfo,
            fileName,
            true
        )
        // Reports textures requested more than once
        val key = "${resource.resourceInfo.id}_${resource.resourceInfo.version}_$fileName"
        // add returns false for a key already present, so loading the same file of the same
        // resource version twice is reported.
        if (!duplicatedLoadCheckSet.add(key)) {
            AlternativaLogger.error({}, "Texture already loaded: $key")
        }
        return texture
    }
}
