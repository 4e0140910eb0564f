/*
 * Carries the construction data for the Isis effect model: multiframe ball textures, ray textures
 * and sounds for a damaging and a healing mode, an idle sound, and the lighting description.
 * IsisSFXModelBase registers a protocol codec for this type under its model id. The full
 * constructor sets every field at once, while the empty one leaves them all unset.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.isis

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

class IsisSFXCC {
    lateinit var damagingBall: MultiframeTextureResource
    lateinit var damagingRay: TextureResource
    lateinit var damagingSound: SoundResource
    lateinit var healingBall: MultiframeTextureResource
    lateinit var healingRay: TextureResource
    lateinit var healingSound: SoundResource
    lateinit var idleSound: SoundResource
    lateinit var lightingSFXEntity: LightingSFXEntity

    /**
     * Leaves every lateinit field unset, so each must be assigned before it is read, including by
     * toString.
     */
    constructor(

    ) {
    }

    constructor(
        damagingBall: MultiframeTextureResource,
        damagingRay: TextureResource,
        damagingSound: SoundResource,
        healingBall: MultiframeTextureResource,
        healingRay: TextureResource,
        healingSound: SoundResource,
        idleSound: SoundResource,
        lightingSFXEntity: LightingSFXEntity) {

        this.damagingBall = damagingBall
        this.damagingRay = damagingRay
        this.damagingSound = damagingSound
        this.healingBall = healingBall
        this.healingRay = healingRay
        this.healingSound = healingSound
        this.idleSound = idleSound
        this.lightingSFXEntity = lightingSFXEntity
    }

    /**
     * Reads all eight lateinit fields, so it throws UninitializedPropertyAccessException if any of
     * them is still unset.
     */
    override fun toString(): String {
        var res: String = "IsisSFXCC ["
        res += "damagingBall = ${damagingBall} "
        res += "damagingRay = ${damagingRay} "
        res += "damagingSound = ${damagingSound} "
        res += "healingBall = ${healingBall} "
        res += "healingRay = ${healingRay} "
        res += "healingSound = ${healingSound} "
        res += "idleSound = ${idleSound} "
        res += "lightingSFXEntity = ${lightingSFXEntity} "
        res += "]"

        return  res
    }
}
