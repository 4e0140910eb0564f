/*
 * Holds the textures, materials, sounds and light animations that a rocket launcher uses for its
 * effects, all built from a RocketLauncherSfxCC. build takes four textures from the shared
 * registry and wraps them in an animation and materials. close releases those same four registry
 * entries, so each build should be matched by one close. Sounds and light animations come straight
 * from the CC and are not released here.
 */
package alternativa.tanks.models.weapon.rocketlauncher.sfx

import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.utils.get
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.utils.createTextureAnimation
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.sfx.RocketLauncherSfxCC
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial

/**
 * cc and the registry are kept privately only so close can release exactly the textures that build
 * took.
 */
class RocketLauncherSfxData(
        private val cc: RocketLauncherSfxCC,
        private val textureResourcesRegistry: TextureResourcesRegistry,
        var explosion: TextureAnimation,
        var explosionMark: SingleTextureMaterial,
        var rocketFlame: SpriteMaterial,
        var rocketSmoke: SpriteMaterial,
        var shotSounds: Array<AudioData>,
        var hitSounds: Array<AudioData>,
        var rocketFlightSound: AudioData,
        var aimingSound: AudioData,
        var targetLostSound: AudioData,
        var aimingCompleteSound: AudioData,
        var rocketLightingAnimation: LightAnimation,
        var explosionLightingAnimation: LightAnimation
) : AutoCloseable {

    /**
     * Releases only the four texture entries; sounds and light animations are left alone, and
     * calling this twice releases each entry twice.
     */
    override fun close() {
        textureResourcesRegistry.release(cc.explosionTexture.data)
        textureResourcesRegistry.release(cc.explosionMarkTexture.data)
        textureResourcesRegistry.release(cc.rocketFlameTexture.data)
        textureResourcesRegistry.release(cc.rocketSmokeTexture.data)
    }

    companion object {
        /**
         * Each registry get here is undone by one release in close, so the two lists of textures
         * must stay in step.
         */
        fun build(textureResourcesRegistry: TextureResourcesRegistry, cc: RocketLauncherSfxCC): RocketLauncherSfxData {
            val explosionTexture = textureResourcesRegistry.get(cc.explosionTexture.data)
            val explosionMarkTexture = textureResourcesRegistry.get(cc.explosionMarkTexture.data)
            val rocketFlameTexture = textureResourcesRegistry.get(cc.rocketFlameTexture.data)
            val rocketSmokeTexture = textureResourcesRegistry.get(cc.rocketSmokeTexture.data)
            val lightingSFXEntity = cc.lightingSFXEntity
            return RocketLauncherSfxData(
                    cc,
                    textureResourcesRegistry,
                    explosionTexture.createTextureAnimation(cc.explosionTexture),
                    SingleTextureMaterial(explosionMarkTexture),
                    SpriteMaterial(rocketFlameTexture),
                    SpriteMaterial(rocketSmokeTexture),
                    arrayOf(cc.rightShotSounds.audioData, cc.leftShotSounds.audioData),
                    arrayOf(cc.rightHitSounds.audioData, cc.leftHitSounds.audioData),
                    cc.rocketFlightSound.audioData,
                    cc.aimingSound.audioData,
                    cc.targetLostSound.audioData,
                    cc.aimingCompleteSound.audioData,
                    LightAnimation(get(lightingSFXEntity, "rocket")),
                    LightAnimation(get(lightingSFXEntity, "explosion")))

        }
    }
}
