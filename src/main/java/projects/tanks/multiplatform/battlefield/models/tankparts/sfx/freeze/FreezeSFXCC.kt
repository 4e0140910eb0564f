/*
 * Holds the construction parameters for the freeze effects: shard, particle and plane textures, a
 * shot sound, a lighting entity and a particle speed. They come either all at once through the
 * secondary constructor or field by field after the no-argument one.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.freeze

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

open class FreezeSFXCC() {
    /**
     * Calls the empty primary constructor, then assigns all six fields.
     */
    constructor(buffedShardsTextureResource: TextureResource, lightingSFXEntity: LightingSFXEntity, particleSpeed: Float, particleTextureResource: MultiframeTextureResource, planeTextureResource: MultiframeTextureResource, shotSoundResource: SoundResource) : this() {
        this.buffedShardsTextureResource = buffedShardsTextureResource
        this.lightingSFXEntity = lightingSFXEntity
        this.particleSpeed = particleSpeed
        this.particleTextureResource = particleTextureResource
        this.planeTextureResource = planeTextureResource
        this.shotSoundResource = shotSoundResource
    }

    lateinit var buffedShardsTextureResource: TextureResource
    lateinit var lightingSFXEntity: LightingSFXEntity
    /**
     * Unlike the other fields, this is a plain Float, so it reads as 0 when never set instead of
     * throwing.
     */
    var particleSpeed: Float = 0f
    lateinit var particleTextureResource: MultiframeTextureResource
    lateinit var planeTextureResource: MultiframeTextureResource
    lateinit var shotSoundResource: SoundResource

    /**
     * Throws UninitializedPropertyAccessException if any of the five lateinit fields is still
     * unset.
     */
    override fun toString(): String {
        var res = "FreezeSFXCC ["
        res += "buffedShardsTextureResource = $buffedShardsTextureResource "
        res += "lightingSFXEntity = $lightingSFXEntity "
        res += "particleSpeed = $particleSpeed "
        res += "particleTextureResource = $particleTextureResource "
        res += "planeTextureResource = $planeTextureResource "
        res += "shotSoundResource = $shotSoundResource "
        res += "]"
        return res
    }
}
