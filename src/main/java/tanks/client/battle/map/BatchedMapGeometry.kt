package tanks.client.battle.map

import alternativa.engine3d.ProgramsRegistry
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.tanks.battle.battlemap.MapMesh
import alternativa.tanks.battle.battlemap.TextureCache
import alternativa.utils.resources.textures.GLTexture
import tanks.material.paint.texture.SingleTextureMaterial
import tanks.material.paint.trees.TreesMaterial
import projects.tanks.multiplatform.resources.map.types.Material as MapMaterial

/**
 * One group of map meshes that share a map material, shown as children of this container. Each mesh
 * gets an engine material made from its first texture: trees for the sprite shader (added to
 * treesMaterials), a single texture material (tinted by fog when useTint) otherwise. Meshes of
 * grass props go to grassMeshes.
 */
class BatchedMapGeometry(
    val meshes: List<MapMesh>,
    textureCache: TextureCache,
    val lightmapTextures: List<GLTexture>,
    treesMaterials: MutableList<TreesMaterial>,
    grassMeshes: MutableList<Mesh>,
    val programsRegistry: ProgramsRegistry,
    val currentMaterial: MapMaterial,
    useTint: Boolean
) : Object3DContainer() {

    init {
        for (mapMesh in meshes) {
            val texture = mapMesh.textures.firstOrNull()?.let { textureCache.getGLTexture(it.texture) }
            if (texture != null) {
                val material: Material = if (currentMaterial.shader == MaterialShader.Sprite.key) {
                    TreesMaterial(texture, 0f, false).also { treesMaterials += it }
                } else {
                    SingleTextureMaterial(texture, useTint)
                }
                mapMesh.mesh.setMaterial(material)
            }
            mapMesh.mesh.castShadow = mapMesh.castShadows
            if (isGrass(mapMesh)) grassMeshes += mapMesh.mesh
            addChild(mapMesh.mesh)
        }
    }

    /**
     * Puts the billboard image on the meshes whose texture is a billboard.
     */
    fun setBillboardMaterial(material: Material) {
        for (mapMesh in meshes) {
            if (mapMesh.textures.any { it.name.contains(BILLBOARD, ignoreCase = true) }) {
                mapMesh.mesh.setMaterial(material)
            }
        }
    }

    private fun isGrass(mapMesh: MapMesh): Boolean =
        mapMesh.prop.libraryName.contains(GRASS, ignoreCase = true) ||
            mapMesh.prop.groupName?.contains(GRASS, ignoreCase = true) == true

    private companion object {
        const val BILLBOARD = "billboard"
        const val GRASS = "grass"
    }
}
