/*
 * Bundles the textures, animations, color transforms, sound and light animations that a stream
 * weapon's visual effects use. build looks up three textures through the texture registry and
 * wraps the two multiframe ones in texture animations. It also reads four named light animations
 * from the lighting entity. close hands the same three textures back to the registry, so whoever
 * holds an instance should close it once the effects are no longer needed.
 */
package alternativa.tanks.models.weapon.streamweapon

import alternativa.resources.audio.AudioData
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.TextureResource
import alternativa.tanks.battle.utils.get
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.models.sfx.colortransform.ColorTransformEntry
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.utils.createTextureAnimation
import alternativa.utils.texture.Texture
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import tanks.material.paint.TextureResourcesRegistry

class StreamWeaponSFXData(
        val textureRegistry: TextureResourcesRegistry,
        val particleTexture: Texture,
        val muzzlePlaneTexture: Texture,
        val additionalTexture: Texture,
        val particleAnimation: TextureAnimation,
        val muzzlePlaneAnimation: TextureAnimation,
        var particleColorTransformPoints: List<ColorTransformEntry>,
        var muzzlePlaneColorTransformPoints: List<ColorTransformEntry>,
        val particleSpeedPerDistanceMeter: Float,
        val shootingSound: AudioData,
        val startLightAnimation: LightAnimation,
        val loopLightAnimation: LightAnimation,
        val startFireAnimation: LightAnimation,
        val loopFireAnimation: LightAnimation
) : AutoCloseable {

    /**
     * Releases each texture that build looked up, passing the same Texture objects that were given
     * to the registry. The animations and sound are not released here.
     */
    override fun close() {
        textureRegistry.release(particleTexture)
        textureRegistry.release(muzzlePlaneTexture)
        textureRegistry.release(additionalTexture)
    }

    companion object {
        fun build(
                textureRegistry: TextureResourcesRegistry,
                particleTexture: MultiframeTextureResource,
                muzzlePlaneTexture: MultiframeTextureResource,
                additionalParticleTexture: TextureResource,
                particleColorTransform: List<ColorTransformEntry>,
                muzzleColorTransform: List<ColorTransformEntry>,
                particleSpeedPerDistanceMeter: Float,
                sound: AudioData,
                lighting: LightingSFXEntity): StreamWeaponSFXData {

            // The registry results feed the texture animations below, while the raw texture data
            // is kept for close.
            val particleGLTexture = textureRegistry.get(particleTexture.data)
            val muzzlePlaneGLTexture = textureRegistry.get(muzzlePlaneTexture.data)
            // Result discarded, but the lookup still goes through the registry, and close releases
            // this texture alongside the other two.
            textureRegistry.get(additionalParticleTexture.data)

            // Stores the raw texture data rather than the registry results, so close releases
            // exactly what was looked up. The light animations come from the lighting entries
            // named start, loop, startFire and loopFire.
            return StreamWeaponSFXData(
                    textureRegistry,
                    particleTexture.data,
                    muzzlePlaneTexture.data,
                    additionalParticleTexture.data,
                    createTextureAnimation(particleGLTexture, particleTexture),
                    createTextureAnimation(muzzlePlaneGLTexture, muzzlePlaneTexture),
                    particleColorTransform,
                    muzzleColorTransform,
                    particleSpeedPerDistanceMeter,
                    sound,
                    LightAnimation(lighting["start"]),
                    LightAnimation(lighting["loop"]),
                    LightAnimation(lighting["startFire"]),
                    LightAnimation(lighting["loopFire"]))
        }
    }
}
