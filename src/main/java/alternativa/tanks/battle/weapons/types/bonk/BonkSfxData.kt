/*
 * Builds and owns the Bonk weapon's visual effect assets. The companion build looks up three
 * textures in a TextureResourcesRegistry, using the texture data named by a BonkWeaponCC. It wraps
 * the flame and smoke textures as sprite materials and turns the explosion texture into a texture
 * animation. It also adds hit and charge light animations. close hands those same three texture
 * entries back to the registry, so it pairs with build.
 */
package alternativa.tanks.battle.weapons.types.bonk

import alternativa.tanks.battle.utils.get
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.utils.createTextureAnimation
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.bonk.BonkWeaponCC
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial

class BonkSfxData(
    val cc: BonkWeaponCC,
    val textureResourcesRegistry: TextureResourcesRegistry,
    var flame: SpriteMaterial,
    var flameSmoke: SpriteMaterial,
    var explosionAnimation: TextureAnimation,
    var hitLightingAnimation: LightAnimation,
    var chargeLightingAnimation: LightAnimation
) : AutoCloseable {

    override fun close() {
        // flameTexture is nullable in the config, and !! throws NullPointerException on null. The
        // same holds in build, so a config with no flame texture fails in both places.
        textureResourcesRegistry.release(cc.flameTexture!!.data)
        textureResourcesRegistry.release(cc.flameSmokeTexture.data)
        textureResourcesRegistry.release(cc.explosionTexture.data)
    }

    companion object {

        /**
         * Light animations are picked from cc.lightingSFXEntity by the keys "hit" and "charge".
         * The three textures looked up here are exactly the ones close later releases.
         */
        fun build(registry: TextureResourcesRegistry, cc: BonkWeaponCC): BonkSfxData {
            val lightingSFXEntity = cc.lightingSFXEntity
            val flameMaterial = SpriteMaterial(registry[cc.flameTexture!!.data])
            val flameSmokeMaterial = SpriteMaterial(registry[cc.flameSmokeTexture.data])
            return BonkSfxData(
                cc,
                registry,
                flameMaterial,
                flameSmokeMaterial,
                createTextureAnimation(registry[cc.explosionTexture.data], cc.explosionTexture),
                LightAnimation(lightingSFXEntity["hit"]),
                LightAnimation(lightingSFXEntity["charge"])
            )
        }
    }
}
