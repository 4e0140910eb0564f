/*
 * Groups the nine effect resources for one shot: sounds, textures and a lighting entity.
 * ShaftShootSFXModelBase registers a constructor codec for this type under its model id. An
 * instance is filled in one of two ways: the empty constructor followed by setting each field, or
 * the full constructor in one step. toString joins every field into a single line of text.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.shaft

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

class ShaftShootSFXCC {
    /**
     * Each lateinit field must be assigned before it is read. Reading one that is still unset,
     * including through toString, throws UninitializedPropertyAccessException.
     */
    lateinit var explosionSound: SoundResource
    lateinit var explosionTexture: MultiframeTextureResource
    lateinit var hitMarkTexture: TextureResource
    lateinit var lightingSFXEntity: LightingSFXEntity
    lateinit var muzzleFlashTexture: MultiframeTextureResource
    lateinit var shotSound: SoundResource
    lateinit var targetingSound: SoundResource
    lateinit var trailTexture: TextureResource
    lateinit var zoomModeSound: SoundResource

    /**
     * Leaves all nine fields unset, so each one must be assigned before the object is used or
     * printed.
     */
    constructor()

    constructor(
        explosionSound: SoundResource,
        explosionTexture: MultiframeTextureResource,
        hitMarkTexture: TextureResource,
        lightingSFXEntity: LightingSFXEntity,
        muzzleFlashTexture: MultiframeTextureResource,
        shotSound: SoundResource,
        targetingSound: SoundResource,
        trailTexture: TextureResource,
        zoomModeSound: SoundResource
    ) {
        // Copies each parameter into the field with the same name, so all nine fields can be read
        // as soon as this constructor returns.
        this.explosionSound = explosionSound
        this.explosionTexture = explosionTexture
        this.hitMarkTexture = hitMarkTexture
        this.lightingSFXEntity = lightingSFXEntity
        this.muzzleFlashTexture = muzzleFlashTexture
        this.shotSound = shotSound
        this.targetingSound = targetingSound
        this.trailTexture = trailTexture
        this.zoomModeSound = zoomModeSound
    }

    override fun toString(): String {
        // Builds text such as "ShaftShootSFXCC [explosionSound = A ... zoomModeSound = I ]". A
        // space follows every value, including the last one before the closing bracket.
        var result = "ShaftShootSFXCC ["
        result += "explosionSound = " + explosionSound + " "
        result += "explosionTexture = " + explosionTexture + " "
        result += "hitMarkTexture = " + hitMarkTexture + " "
        result += "lightingSFXEntity = " + lightingSFXEntity + " "
        result += "muzzleFlashTexture = " + muzzleFlashTexture + " "
        result += "shotSound = " + shotSound + " "
        result += "targetingSound = " + targetingSound + " "
        result += "trailTexture = " + trailTexture + " "
        result += "zoomModeSound = " + zoomModeSound + " "
        result += "]"

        return result
    }
}
