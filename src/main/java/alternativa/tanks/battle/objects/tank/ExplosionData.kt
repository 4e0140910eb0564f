/*
 * Bundles the flame, shock wave and smoke texture animations of a tank explosion, built from a
 * TankExplosionCC, and ties the lifetime of their textures to this object. The companion create
 * fetches each texture from the registry and wraps it in an animation. close hands the same three
 * keys back to that registry.
 */
package alternativa.tanks.battle.objects.tank

import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.utils.createTextureAnimation
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.explosion.TankExplosionCC
import tanks.material.paint.TextureResourcesRegistry

class ExplosionData(
    private val cc: TankExplosionCC,
    private val textureResourcesRegistry: TextureResourcesRegistry,
    val flameAnimation: TextureAnimation,
    val shockWaveAnimation: TextureAnimation,
    val smokeAnimation: TextureAnimation
) : AutoCloseable {

    /**
     * Releases exactly the three keys that create passed to get, in the same order, so each get is
     * paired with one release. The cc and registry fields are kept only for this step.
     */
    override fun close() {
        textureResourcesRegistry.release(cc.explosionTexture.data)
        textureResourcesRegistry.release(cc.shockWaveTexture.data)
        textureResourcesRegistry.release(cc.smokeTextureId.data)
    }

    companion object {
        fun create(
            textureResourcesRegistry: TextureResourcesRegistry,
            cc: TankExplosionCC
        ): ExplosionData {
            // Each texture is looked up by the resource's data field. The same resource object is
            // then passed to createTextureAnimation along with the fetched texture.
            val explosionTexture = textureResourcesRegistry.get(cc.explosionTexture.data)
            val shockWaveTexture = textureResourcesRegistry.get(cc.shockWaveTexture.data)
            val smokeTexture = textureResourcesRegistry.get(cc.smokeTextureId.data)
            return ExplosionData(
                cc = cc,
                textureResourcesRegistry = textureResourcesRegistry,
                flameAnimation = createTextureAnimation(explosionTexture, cc.explosionTexture),
                shockWaveAnimation = createTextureAnimation(shockWaveTexture, cc.shockWaveTexture),
                smokeAnimation = createTextureAnimation(smokeTexture, cc.smokeTextureId)
            )
        }
    }
}
