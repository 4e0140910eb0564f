/*
 * Gathers the Shaft shot's sounds, texture animations, materials and light animations from one
 * ShaftShootSFXCC, and frees its textures afterwards. build looks up four textures in a
 * TextureResourcesRegistry by their data keys and wraps them in animations and materials. close
 * releases those same four keys, so a texture added to build needs a matching release in close.
 */
package alternativa.tanks.models.weapon.shaft

import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.utils.get
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.utils.createTextureAnimation
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.shaft.ShaftShootSFXCC
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.texture.SingleTextureMaterial

data class ShaftSFXData(
        val registry: TextureResourcesRegistry,
        val sfxCC: ShaftShootSFXCC,
        val shotSound: AudioData,
        val explosionSound: AudioData,
        val zoomModeSound: AudioData,
        val targetingSound: AudioData,
        val muzzleFlashAnimation: TextureAnimation,
        val trailMaterial: SingleTextureMaterial,
        val explosionAnimation: TextureAnimation,
        val hitMarkMaterial: SingleTextureMaterial,
        val trailLength: Float,
        val shotLightAnimation: LightAnimation,
        val hitLightAnimation: LightAnimation
) : AutoCloseable {

    /**
     * Releases by the keys stored in sfxCC, not through the built animations or materials; the
     * sounds and light animations are not touched here.
     */
    override fun close() {
        registry.release(sfxCC.trailTexture.data)
        registry.release(sfxCC.hitMarkTexture.data)
        registry.release(sfxCC.muzzleFlashTexture.data)
        registry.release(sfxCC.explosionTexture.data)
    }

    companion object {
        /**
         * The trail and hit-mark textures become static materials, while the muzzle-flash and
         * explosion textures become animations using their own entries in sfxCC.
         */
        fun build(registry: TextureResourcesRegistry, sfxCC: ShaftShootSFXCC): ShaftSFXData {
            val trailTexture = registry[sfxCC.trailTexture.data]
            val hitMarkTexture = registry[sfxCC.hitMarkTexture.data]
            val muzzleFlashTexture = registry[sfxCC.muzzleFlashTexture.data]
            val explosionTexture = registry[sfxCC.explosionTexture.data]
            // The light animations read the "shot" and "hit" entries from this lighting entity.
            val lighting = sfxCC.lightingSFXEntity
            return ShaftSFXData(
                    registry,
                    sfxCC,
                    sfxCC.shotSound.audioData,
                    sfxCC.explosionSound.audioData,
                    sfxCC.zoomModeSound.audioData,
                    sfxCC.targetingSound.audioData,
                    muzzleFlashTexture.createTextureAnimation(sfxCC.muzzleFlashTexture),
                    SingleTextureMaterial(trailTexture),
                    explosionTexture.createTextureAnimation(sfxCC.explosionTexture),
                    SingleTextureMaterial(hitMarkTexture),
                    500f,
                    LightAnimation(lighting["shot"]),
                    LightAnimation(lighting["hit"])
            )
        }
    }
}
