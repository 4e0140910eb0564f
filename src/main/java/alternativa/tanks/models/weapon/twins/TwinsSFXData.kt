/*
 * Bundles the Twins shot effects: build turns a TwinsShootSFXCC description into two texture
 * animations, two single-texture materials, a shot sound and three light animations. The registry
 * and the description are both kept so that close can release the same four texture entries that
 * build looked up. Call close once the effects are no longer used. The sound and the light
 * animations are not handed back to the registry on close.
 */
package alternativa.tanks.models.weapon.twins

import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.utils.get
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.utils.createTextureAnimation
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.twins.TwinsShootSFXCC
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.texture.SingleTextureMaterial

class TwinsSFXData(
    val textureResourcesRegistry: TextureResourcesRegistry,
    val twinsShootSFXCC: TwinsShootSFXCC,
    val shotAnimation: TextureAnimation,
    val explosionAnimation: TextureAnimation,
    val muzzleFlashMaterial: SingleTextureMaterial,
    val shotSound: AudioData,
    val hitMarkMaterial: SingleTextureMaterial,
    val shotLightingAnimation: LightAnimation,
    val shellLightingAnimation: LightAnimation,
    val hitLightingAnimation: LightAnimation
) : AutoCloseable {

    /**
     * Releases the muzzle flash, hit mark, shot and explosion textures. It uses the same `.data`
     * keys that build passed to the registry, so the two methods must stay in step whenever a
     * texture is added or removed.
     */
    override fun close() {
        textureResourcesRegistry.release(twinsShootSFXCC.muzzleFlashTexture.data)
        textureResourcesRegistry.release(twinsShootSFXCC.hitMarkTexture.data)
        textureResourcesRegistry.release(twinsShootSFXCC.shotTexture.data)
        textureResourcesRegistry.release(twinsShootSFXCC.explosionTexture.data)
    }

    companion object {

        fun build(textureResourcesRegistry: TextureResourcesRegistry, twinsShootSFXCC: TwinsShootSFXCC): TwinsSFXData {
            val lightingSFXEntity = twinsShootSFXCC.lightingSFXEntity
            // The lighting entity is indexed by the keys "shot", "bullet" and "hit". The "bullet"
            // entry becomes shellLightingAnimation.
            val shotLightingAnimation = LightAnimation(lightingSFXEntity["shot"])
            val shellLightingAnimation = LightAnimation(lightingSFXEntity["bullet"])
            val hitLightingAnimation = LightAnimation(lightingSFXEntity["hit"])

            val muzzleFlashTextureData = textureResourcesRegistry[twinsShootSFXCC.muzzleFlashTexture.data]
            val hitMarkTextureData = textureResourcesRegistry[twinsShootSFXCC.hitMarkTexture.data]
            // The shot and explosion textures become animations, built with their texture
            // descriptors. The muzzle flash and hit mark textures are wrapped as static materials
            // instead.
            val shotTexturesData = textureResourcesRegistry[twinsShootSFXCC.shotTexture.data]
            val explosionTextureData = textureResourcesRegistry[twinsShootSFXCC.explosionTexture.data]

            return TwinsSFXData(
                textureResourcesRegistry,
                twinsShootSFXCC,
                createTextureAnimation(shotTexturesData, twinsShootSFXCC.shotTexture),
                createTextureAnimation(explosionTextureData, twinsShootSFXCC.explosionTexture),
                SingleTextureMaterial(muzzleFlashTextureData),
                twinsShootSFXCC.shotSound.audioData,
                SingleTextureMaterial(hitMarkTextureData),
                shotLightingAnimation,
                shellLightingAnimation,
                hitLightingAnimation
            )
        }
    }
}
