/*
 * Builds a map's prop library, loading its parts concurrently in the receiver scope. Loose
 * textures, atlases and optional lightmaps start at once. Mesh keys, sprite keys and mesh loading
 * wait for the libraries. Loose and atlas textures are merged into one cache, which mesh and
 * sprite assembly query by library name and file key. The result pairs the prop library with
 * lightmaps, or with null when lightmaps are not requested.
 */
package alternativa.resources.types

import alternativa.resources.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import projects.tanks.multiplatform.resources.map.types.Atlas
import projects.tanks.multiplatform.resources.map.types.Prop
import tanks.material.paint.stub.StubMaterial

/**
 * Loads prop libraries, textures, meshes, sprites and optionally lightmaps of a map.
 */
internal suspend fun CoroutineScope.loadMapData(
    loader: MapResourceLoader,
    doLoadLightmaps: Boolean,
    props: List<Prop>,
    allLibsNames: List<String>,
    texturesNotInAtlases: Set<MapResourceLoader.TextureKey>,
    mapResource: Resource,
    atlases: List<Atlas>
): Pair<MapPropLib, MapLightmaps?> {
    // load libraries for all props
    val propLibDeferredTask = async { loader.loadLibsDeferrable(allLibsNames) }
    // load textures from these libraries that are not packed into atlases
    val texturesDeferredTask = async {
        // This call gets the still-running library Deferred rather than its result, so launching
        // it does not wait for the libraries here.
        loader.loadTexturesDeferrable(
            propLibDeferredTask,
            texturesNotInAtlases
        )
    }
    val atlasTextureDeferredTasks =
        async { loader.loadAtlasesDeferrable(mapResource, atlases) }
    val lightmapsDeferredTask =
        if (doLoadLightmaps) async { loader.loadLightmapsDeferred(mapResource) } else null
    // Mesh and sprite keys depend on the loaded libraries, so this is the first point where the
    // function waits.
    val libLib = propLibDeferredTask.await()
    // Collect the meshes and sprites used by the props
    val (meshesToLoad, spritesToLoad) = loader.getMapObjectKeys(props, libLib)
    val meshesDeferredTask = async { loader.loadMeshesDeferred(meshesToLoad, libLib) }

    // create cache and assign textures for props
    val cache =
        MapResourceLoader.MapPropTextureCache(texturesDeferredTask.await() + atlasTextureDeferredTasks.await())

    // Assign textures to meshes
    val meshes = meshesDeferredTask.await()
    // Each mesh collects textures from two sources: the diffuse maps listed in its library
    // definition, and a stub material's diffuse map URL.
    val meshMap = meshes.mapValues { entry ->
        val res = entry.key
        val meshLoaded = entry.value
        val mesh = libLib.getMesh(res)
        val textures = mutableMapOf<String, MapPropTexture>()
        mesh.textures?.forEach {
            val texture = cache.getTexture(res.libraryName, it.diffuseMap)
            // Textures absent from the cache are skipped silently, unlike sprite textures below.
            if (texture != null) {
                textures[it.diffuseMap] = texture
            }
        }
        // This requires at least one loaded object, and only the first object's first material is
        // inspected.
        meshLoaded[0].getMaterial(0)?.let { mat ->
            if (mat is StubMaterial) {
                mat.diffuseMapURL?.let {
                    if (it.isNotBlank()) {
                        // The extension is stripped to match cache keys; for example, "wall.png"
                        // becomes "wall". The entry is then stored under the sub-texture's name.
                        val key = it.substringBeforeLast(".")
                        val texture = cache.getTexture(res.libraryName, key)
                        if (texture != null) textures[texture.subTexture.name] = texture
                    }
                }
            }
        }
        MapPropMesh(
            meshLoaded,
            textures
        )
    }

    // Assign textures to sprites
    val sprites = mutableMapOf<PropKey, MapPropSprite>()
    spritesToLoad.forEach { res ->
        val sprite = libLib.getSprite(res)
        // A missing sprite texture throws IllegalStateException, which aborts the whole load.
        val texture = cache.getTexture(res.libraryName, sprite.file)
            ?: error("Sprite texture not found lib=${res.libraryName} file=${sprite.file}")
        val propSprite = MapPropSprite(
            texture,
            sprite.originY,
            sprite.width,
            sprite.height
        )
        sprites[res] = propSprite
    }
    val propLib = MapPropLib(meshMap, sprites)
    // Lightmaps are awaited last, so their load overlaps all mesh and sprite work.
    return propLib to lightmapsDeferredTask?.await()
}
