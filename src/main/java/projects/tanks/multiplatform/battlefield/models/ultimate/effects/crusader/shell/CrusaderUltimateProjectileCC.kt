/*
 * Holds the setup data for a crusader ultimate projectile: positions, speed, shell radius, splash
 * parameters, flight and explosion sounds, and the textures, lighting and particle entities for
 * its visuals. CrusaderUltimateProjectileModelBase registers a protocol codec for this type as its
 * model constructor data. Either constructor can build it, and the empty one leaves the fields at
 * their defaults.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.crusader.shell

import alternativa.math.Vector3
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash.SplashParams

open class CrusaderUltimateProjectileCC {

    var endPosition: Vector3? = null
    /**
     * The three lateinit fields (explosionSound, flightSound, splashParams) have no default, so
     * after the empty constructor they must be assigned before any read or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var explosionSound: SoundResource
    lateinit var flightSound: SoundResource
    var particleEffects: ParticleEffectsEntity? = null
    var position: Vector3? = null
    /**
     * shellRadius and speed start at 0.0f, so an instance that is never filled has zero radius and
     * zero speed.
     */
    var shellRadius: Float = 0.0f
    var simplifiedExplosionTexture: MultiframeTextureResource? = null
    var simplifiedLightingSFXEntity: LightingSFXEntity? = null
    var simplifiedProjectileResource: MultiframeTextureResource? = null
    var simplifiedShockWaveTexture: MultiframeTextureResource? = null
    var speed: Float = 0.0f
    lateinit var splashParams: SplashParams

    /**
     * Leaves every nullable field null and both floats at zero.
     */
    constructor()

    /**
     * Copies each argument into the field of the same name; only the three lateinit fields need
     * non-null values here.
     */
    constructor(
        endPosition: Vector3?,
        explosionSound: SoundResource,
        flightSound: SoundResource,
        particleEffects: ParticleEffectsEntity?,
        position: Vector3?,
        shellRadius: Float,
        simplifiedExplosionTexture: MultiframeTextureResource?,
        simplifiedLightingSFXEntity: LightingSFXEntity?,
        simplifiedProjectileResource: MultiframeTextureResource?,
        simplifiedShockWaveTexture: MultiframeTextureResource?,
        speed: Float,
        splashParams: SplashParams
    ) {
        this.endPosition = endPosition
        this.explosionSound = explosionSound
        this.flightSound = flightSound
        this.particleEffects = particleEffects
        this.position = position
        this.shellRadius = shellRadius
        this.simplifiedExplosionTexture = simplifiedExplosionTexture
        this.simplifiedLightingSFXEntity = simplifiedLightingSFXEntity
        this.simplifiedProjectileResource = simplifiedProjectileResource
        this.simplifiedShockWaveTexture = simplifiedShockWaveTexture
        this.speed = speed
        this.splashParams = splashParams
    }

    /**
     * Joins each field as "name = value " between brackets; an unassigned lateinit field throws
     * here, so call it only once those fields are set.
     */
    override fun toString(): String {
        var result = "CrusaderUltimateProjectileCC ["
        result += "endPosition = $endPosition "
        result += "explosionSound = $explosionSound "
        result += "flightSound = $flightSound "
        result += "particleEffects = $particleEffects "
        result += "position = $position "
        result += "shellRadius = $shellRadius "
        result += "simplifiedExplosionTexture = $simplifiedExplosionTexture "
        result += "simplifiedLightingSFXEntity = $simplifiedLightingSFXEntity "
        result += "simplifiedProjectileResource = $simplifiedProjectileResource "
        result += "simplifiedShockWaveTexture = $simplifiedShockWaveTexture "
        result += "speed = $speed "
        result += "splashParams = $splashParams "
        result += "]"
        return result
    }
}
