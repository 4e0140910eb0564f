/*
 * Holds the construction parameters for the flame-thrower effects: two multiframe textures, a
 * sparks texture, a sound and a lighting entity. They are passed all at once to the secondary
 * constructor, or assigned one by one after the no-argument constructor.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.firebird

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

open class FlameThrowingSFXCC() {
    /**
     * Runs the empty primary constructor first, then sets all five fields, so an instance built
     * this way has no field left unset.
     */
    constructor(buffedFireSparksTexture: TextureResource, fireTexture: MultiframeTextureResource, flameSound: SoundResource, lightingSFXEntity: LightingSFXEntity, muzzlePlaneTexture: MultiframeTextureResource) : this() {
        this.buffedFireSparksTexture = buffedFireSparksTexture
        this.fireTexture = fireTexture
        this.flameSound = flameSound
        this.lightingSFXEntity = lightingSFXEntity
        this.muzzlePlaneTexture = muzzlePlaneTexture
    }

    lateinit var buffedFireSparksTexture: TextureResource
    lateinit var fireTexture: MultiframeTextureResource
    lateinit var flameSound: SoundResource
    lateinit var lightingSFXEntity: LightingSFXEntity
    lateinit var muzzlePlaneTexture: MultiframeTextureResource

    /**
     * Reads all five lateinit fields, so it throws UninitializedPropertyAccessException while any
     * of them is still unset.
     */
    override fun toString(): String {
        var res = "FlameThrowingSFXCC ["
        res += "buffedFireSparksTexture = $buffedFireSparksTexture "
        res += "fireTexture = $fireTexture "
        res += "flameSound = $flameSound "
        res += "lightingSFXEntity = $lightingSFXEntity "
        res += "muzzlePlaneTexture = $muzzlePlaneTexture "
        res += "]"
        return res
    }
}
