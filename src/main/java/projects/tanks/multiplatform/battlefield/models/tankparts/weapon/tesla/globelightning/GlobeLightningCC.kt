/*
 * Holds the construction parameters of the globe lightning model as a plain mutable object; the
 * base model registers a codec for this type under its model id. An instance is filled either
 * field by field after the empty constructor, or all at once by the full constructor. toString
 * renders every field as one line of text.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.globelightning

import alternativa.math.Vector3
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash.SplashParams

class GlobeLightningCC {
    var checkZoneRadius: Float = 0f
    /**
     * The lateinit fields explosionSound, flightSound, shotSound and splashParams have no default,
     * so reading one before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var explosionSound: SoundResource
    lateinit var flightSound: SoundResource
    var justCreated: Boolean = false
    /**
     * Nullable fields such as this one may stay null, and code reading them has to check for that.
     */
    var lightingSFXEntity: LightingSFXEntity? = null
    var particleEffects: ParticleEffectsEntity? = null
    /**
     * Nullable list of points; when it is null, toString prints "null".
     */
    var positions: List<Vector3>? = null
    lateinit var shotSound: SoundResource
    var simplifiedExplosionTexture: MultiframeTextureResource? = null
    var simplifiedProjectileResource: MultiframeTextureResource? = null
    var simplifiedShockWaveTexture: MultiframeTextureResource? = null
    var speed: Float = 0f
    lateinit var splashParams: SplashParams
    var timePassed: Int = 0

    /**
     * Leaves numbers at 0, justCreated false and nullable fields null, but leaves the four
     * lateinit fields unset, so they must be assigned before they are read.
     */
    constructor() {
    }

    /**
     * Assigns each argument to the field of the same name, so all lateinit fields are set once
     * this constructor returns.
     */
    constructor(checkZoneRadius: Float,
                explosionSound: SoundResource,
                flightSound: SoundResource,
                justCreated: Boolean,
                lightingSFXEntity: LightingSFXEntity?,
                particleEffects: ParticleEffectsEntity?,
                positions: List<Vector3>?,
                shotSound: SoundResource,
                simplifiedExplosionTexture: MultiframeTextureResource?,
                simplifiedProjectileResource: MultiframeTextureResource?,
                simplifiedShockWaveTexture: MultiframeTextureResource?,
                speed: Float,
                splashParams: SplashParams,
                timePassed: Int) {
        this.checkZoneRadius = checkZoneRadius
        this.explosionSound = explosionSound
        this.flightSound = flightSound
        this.justCreated = justCreated
        this.lightingSFXEntity = lightingSFXEntity
        this.particleEffects = particleEffects
        this.positions = positions
        this.shotSound = shotSound
        this.simplifiedExplosionTexture = simplifiedExplosionTexture
        this.simplifiedProjectileResource = simplifiedProjectileResource
        this.simplifiedShockWaveTexture = simplifiedShockWaveTexture
        this.speed = speed
        this.splashParams = splashParams
        this.timePassed = timePassed
    }

    /**
     * Builds the text by concatenation in declaration order; each value is followed by a space, so
     * the output ends in " ]". Calling it while a lateinit field is unset throws.
     */
    override fun toString(): String {
        var res = "GlobeLightningCC ["
        res += "checkZoneRadius = " + checkZoneRadius + " "
        res += "explosionSound = " + explosionSound + " "
        res += "flightSound = " + flightSound + " "
        res += "justCreated = " + justCreated + " "
        res += "lightingSFXEntity = " + lightingSFXEntity + " "
        res += "particleEffects = " + particleEffects + " "
        res += "positions = " + positions + " "
        res += "shotSound = " + shotSound + " "
        res += "simplifiedExplosionTexture = " + simplifiedExplosionTexture + " "
        res += "simplifiedProjectileResource = " + simplifiedProjectileResource + " "
        res += "simplifiedShockWaveTexture = " + simplifiedShockWaveTexture + " "
        res += "speed = " + speed + " "
        res += "splashParams = " + splashParams + " "
        res += "timePassed = " + timePassed + " "
        res += "]";
        return res
    }

}
