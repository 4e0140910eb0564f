/*
 * Holds the textures, materials, light animations and sounds that an artillery weapon's effects
 * use, all taken from one ArtillerySfxCC. The companion build fetches six textures from a
 * TextureResourcesRegistry, wraps them into animations and materials, and copies the sound data
 * out of the same CC. The instance keeps the CC and the registry so that close can hand those same
 * six textures back. Build must run first, and close comes after the effects are done with these
 * textures.
 */
package alternativa.tanks.battle.weapons.types.artillery.models.sfx

import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.utils.get
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.utils.createTextureAnimation
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.sfx.ArtillerySfxCC
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial

class ArtillerySfxData(
        private val sfxCC: ArtillerySfxCC,
        val registry : TextureResourcesRegistry,
        explosion: TextureAnimation,
        smoke: TextureAnimation,
        trail: SpriteMaterial,
        stream: SingleTextureMaterial,
        flame: SpriteMaterial,
        explosionMarkMaterial: SingleTextureMaterial,
        shotLightAnimation: LightAnimation,
        hitLightAnimation: LightAnimation,
        explosionSound: AudioData,
        reloadSound: AudioData,
        flyBySound: AudioData,
        chargingSound: AudioData,
        shotSounds: Array<AudioData>,
        farShotSound: AudioData
) : AutoCloseable {
    /**
     * Each property starts as its constructor argument and can be reassigned. Close works from
     * sfxCC rather than from these properties, so replacing one does not change what is released.
     */
    var explosion: TextureAnimation = explosion
    var smoke: TextureAnimation = smoke
    var trail: SpriteMaterial = trail
    var stream: SingleTextureMaterial = stream
    var flame: SpriteMaterial = flame
    var explosionMarkMaterial: SingleTextureMaterial = explosionMarkMaterial
    var shotLightAnimation: LightAnimation = shotLightAnimation
    var hitLightAnimation: LightAnimation = hitLightAnimation
    var explosionSound: AudioData = explosionSound
    var reloadSound: AudioData = reloadSound
    var flyBySound: AudioData = flyBySound
    var chargingSound: AudioData = chargingSound
    /**
     * Build always fills this with exactly four entries, one for each shot sound.
     */
    var shotSounds: Array<AudioData> = shotSounds
    var farShotSound: AudioData = farShotSound

    /**
     * Hands back only the six registry textures; the materials, animations and sounds built on
     * them are left as they are.
     */
    override fun close() {
        registry.release(sfxCC.trailTexture!!.data)
        registry.release(sfxCC.streamTexture.data)
        registry.release(sfxCC.flameTexture.data)
        registry.release(sfxCC.markTexture.data)
        registry.release(sfxCC.explosionTexture.data)
        registry.release(sfxCC.smokeTexture.data)
    }

    companion object {
        /**
         * Acquires the six textures first, then builds every effect from them and from sfxCC.
         * trailTexture is nullable in the CC and is forced with !!, so a CC without it throws
         * before any texture is taken.
         */
        fun build(registry: TextureResourcesRegistry, sfxCC: ArtillerySfxCC) : ArtillerySfxData {
            val lightingSFXEntity = sfxCC.lightingSFXEntity
            // Textures are acquired from the registry in the same order they are released in close()
            val trailTexture = registry[sfxCC.trailTexture!!.data]
            val streamTexture = registry[sfxCC.streamTexture.data]
            val flameTexture = registry[sfxCC.flameTexture.data]
            val markTexture = registry[sfxCC.markTexture.data]
            val explosionTexture = registry[sfxCC.explosionTexture.data]
            val smokeTexture = registry[sfxCC.smokeTexture.data]
            val data = ArtillerySfxData(
                    sfxCC,
                    registry,
                    explosion = createTextureAnimation(explosionTexture, sfxCC.explosionTexture),
                    smoke = createTextureAnimation(smokeTexture, sfxCC.smokeTexture),
                    trail = SpriteMaterial(trailTexture),
                    stream = SingleTextureMaterial(streamTexture),
                    flame = SpriteMaterial(flameTexture),
                    explosionMarkMaterial = SingleTextureMaterial(markTexture),
                    shotLightAnimation = LightAnimation(lightingSFXEntity["shot"]),
                    hitLightAnimation = LightAnimation(lightingSFXEntity["hit"]),
                    explosionSound = sfxCC.explosionSound.audioData,
                    reloadSound = sfxCC.reloadSound.audioData,
                    flyBySound = sfxCC.flyBySound.audioData,
                    chargingSound = sfxCC.chargingSound.audioData,
                    shotSounds = Array<AudioData>(4) { index ->
                        when (index) {
                            // The mapping is fixed: index 0 gives shot1Sound, 1 gives shot2Sound,
                            // 2 gives shot3Sound, and the else branch covers index 3 with
                            // shot4Sound.
                            0 -> sfxCC.shot1Sound.audioData
                            1 -> sfxCC.shot2Sound.audioData
                            2 -> sfxCC.shot3Sound.audioData
                            else -> sfxCC.shot4Sound.audioData
                        }
                    },
                    farShotSound = sfxCC.farShotSound.audioData
            )
            return data
        }
    }
}
