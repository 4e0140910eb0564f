/*
 * Builds a skybox of size 1000. Each of its six faces gets a single-texture material fetched from
 * the texture registry by that side's data. close releases the same six side entries to the same
 * registry, one release for each lookup made at construction.
 */
package alternativa.tanks.models.battle.battlefield

import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.SkyBox
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.map.SkyboxSides
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.texture.SingleTextureMaterial

class BattleSkyBox(private val registry: TextureResourcesRegistry, private val sides: SkyboxSides) : SkyBox(1000F, getMaterial(registry, sides.left), getMaterial(registry, sides.right), getMaterial(registry, sides.back), getMaterial(registry, sides.front), getMaterial(registry, sides.bottom), getMaterial(registry, sides.top)), AutoCloseable {

    override fun close() {
        registry.release(sides.left.data)
        registry.release(sides.right.data)
        registry.release(sides.back.data)
        registry.release(sides.front.data)
        registry.release(sides.bottom.data)
        registry.release(sides.top.data)
    }

    companion object {
        /**
         * Lives in the companion because the superclass constructor arguments are evaluated before
         * the instance exists, so they cannot call instance methods.
         */
        private fun getMaterial(registry: TextureResourcesRegistry, resource: TextureResource): Material {
            return SingleTextureMaterial(registry[resource.data])
        }
    }

}
