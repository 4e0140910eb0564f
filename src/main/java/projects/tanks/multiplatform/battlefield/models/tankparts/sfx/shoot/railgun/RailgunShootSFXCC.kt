/*
 * Bundles the textures, multiframe textures, sound and lighting entity used by railgun shot
 * effects as a plain data holder. RailgunShootSFXModelBase registers a constructor codec for this
 * type under its model id. Every field is lateinit, so any read before assignment throws
 * UninitializedPropertyAccessException, and toString reads them all.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.railgun

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

class RailgunShootSFXCC {
    lateinit var chargingPart1: TextureResource
    lateinit var chargingPart2: TextureResource
    lateinit var chargingPart3: TextureResource
    lateinit var hitMarkTexture: TextureResource
    lateinit var lightingSFXEntity: LightingSFXEntity
    lateinit var powTexture: MultiframeTextureResource
    lateinit var ringsTexture: MultiframeTextureResource
    lateinit var shotSound: SoundResource
    lateinit var smokeImage: TextureResource
    lateinit var sphereTexture: MultiframeTextureResource
    lateinit var trailImage: TextureResource

    /**
     * Leaves all eleven fields unset; callers must assign each one before toString or any other
     * read.
     */
    constructor()

    /**
     * Assigns each parameter to the field of the same name. The parameters are in alphabetical
     * order of field name, not grouped by type, so positional callers must follow that order;
     * neighbouring TextureResource or MultiframeTextureResource arguments can be swapped without a
     * compile error.
     */
    constructor(chargingPart1: TextureResource, chargingPart2: TextureResource, chargingPart3: TextureResource, hitMarkTexture: TextureResource, lightingSFXEntity: LightingSFXEntity, powTexture: MultiframeTextureResource, ringsTexture: MultiframeTextureResource, shotSound: SoundResource, smokeImage: TextureResource, sphereTexture: MultiframeTextureResource, trailImage: TextureResource) {
        this.chargingPart1 = chargingPart1
        this.chargingPart2 = chargingPart2
        this.chargingPart3 = chargingPart3
        this.hitMarkTexture = hitMarkTexture
        this.lightingSFXEntity = lightingSFXEntity
        this.powTexture = powTexture
        this.ringsTexture = ringsTexture
        this.shotSound = shotSound
        this.smokeImage = smokeImage
        this.sphereTexture = sphereTexture
        this.trailImage = trailImage
    }

    /**
     * Appends the fields in declaration order, each followed by a space, so the output has a
     * trailing space before the closing bracket.
     */
    override fun toString(): String {
        var result = "RailgunShootSFXCC ["
        result += "chargingPart1 = $chargingPart1 "
        result += "chargingPart2 = $chargingPart2 "
        result += "chargingPart3 = $chargingPart3 "
        result += "hitMarkTexture = $hitMarkTexture "
        result += "lightingSFXEntity = $lightingSFXEntity "
        result += "powTexture = $powTexture "
        result += "ringsTexture = $ringsTexture "
        result += "shotSound = $shotSound "
        result += "smokeImage = $smokeImage "
        result += "sphereTexture = $sphereTexture "
        result += "trailImage = $trailImage "
        result += "]"
        return result
    }
}
