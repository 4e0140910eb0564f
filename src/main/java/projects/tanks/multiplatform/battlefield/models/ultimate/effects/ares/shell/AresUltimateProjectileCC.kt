/*
 * Carries the Ares ultimate projectile's setup. It holds sounds, start and end positions, speed,
 * hit-zone radius and splash parameters. It also holds the textures, particle and lighting
 * entities, including the simplified variants. Values come either from the full constructor or by
 * assigning fields after the no-argument constructor.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares.shell

import alternativa.math.Vector3
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash.SplashParams

class AresUltimateProjectileCC()
{
    /**
     * damageSound, explosionSound, flightSound, healSound and splashParams are lateinit and
     * non-null. After the no-argument constructor each must be assigned before it is read, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var damageSound: SoundResource
    /**
     * Both positions are nullable and start as null, so readers must handle a missing start or end
     * point.
     */
    var endPosition: Vector3? = null
    lateinit var explosionSound: SoundResource
    lateinit var flightSound: SoundResource
    lateinit var healSound: SoundResource
    /**
     * hitZoneRadius and speed are 0f until assigned when the object is built without arguments.
     */
    var hitZoneRadius: Float = 0f
    /**
     * Every texture, particle and lighting field is nullable and starts as null. The constructor
     * also accepts null for each of them.
     */
    var lightningTexture: TextureResource? = null
    var noiseTexture: TextureResource? = null
    var particleEffects: ParticleEffectsEntity? = null
    var position: Vector3? = null
    var simplifiedDamageHitTexture: TextureResource? = null
    var simplifiedExplosionTexture: MultiframeTextureResource? = null
    var simplifiedHealHitTexture: TextureResource? = null
    var simplifiedLightingSFXEntity: LightingSFXEntity? = null
    var simplifiedProjectileResource: MultiframeTextureResource? = null
    var simplifiedShockWaveTexture: MultiframeTextureResource? = null
    var speed: Float = 0f
    lateinit var splashParams: SplashParams

    /**
     * Delegates to the empty constructor first and then assigns all eighteen fields, so every
     * lateinit field is set once it returns.
     */
    constructor(
        damageSound: SoundResource,
        endPosition: Vector3?,
        explosionSound: SoundResource,
        flightSound: SoundResource,
        healSound: SoundResource,
        hitZoneRadius: Float,
        lightningTexture: TextureResource?,
        noiseTexture: TextureResource?,
        particleEffects: ParticleEffectsEntity?,
        position: Vector3?,
        simplifiedDamageHitTexture: TextureResource?,
        simplifiedExplosionTexture: MultiframeTextureResource?,
        simplifiedHealHitTexture: TextureResource?,
        simplifiedLightingSFXEntity: LightingSFXEntity?,
        simplifiedProjectileResource: MultiframeTextureResource?,
        simplifiedShockWaveTexture: MultiframeTextureResource?,
        speed: Float,
        splashParams: SplashParams
    ) : this() {
        this.damageSound = damageSound
        this.endPosition = endPosition
        this.explosionSound = explosionSound
        this.flightSound = flightSound
        this.healSound = healSound
        this.hitZoneRadius = hitZoneRadius
        this.lightningTexture = lightningTexture
        this.noiseTexture = noiseTexture
        this.particleEffects = particleEffects
        this.position = position
        this.simplifiedDamageHitTexture = simplifiedDamageHitTexture
        this.simplifiedExplosionTexture = simplifiedExplosionTexture
        this.simplifiedHealHitTexture = simplifiedHealHitTexture
        this.simplifiedLightingSFXEntity = simplifiedLightingSFXEntity
        this.simplifiedProjectileResource = simplifiedProjectileResource
        this.simplifiedShockWaveTexture = simplifiedShockWaveTexture
        this.speed = speed
        this.splashParams = splashParams
    }

    /**
     * Interpolates the lateinit fields as well, so calling it on an instance whose sounds or
     * splashParams were never assigned throws instead of printing.
     */
    override fun toString() : String {
        var result : String = "AresUltimateProjectileCC [damageSound = $damageSound "
        result += "endPosition = $endPosition "
        result += "explosionSound = $explosionSound "
        result += "flightSound = $flightSound "
        result += "healSound = $healSound "
        result += "hitZoneRadius = $hitZoneRadius "
        result += "lightningTexture = $lightningTexture "
        result += "noiseTexture = $noiseTexture "
        result += "particleEffects = $particleEffects "
        result += "position = $position "
        result += "simplifiedDamageHitTexture = $simplifiedDamageHitTexture "
        result += "simplifiedExplosionTexture = $simplifiedExplosionTexture "
        result += "simplifiedHealHitTexture = $simplifiedHealHitTexture "
        result += "simplifiedLightingSFXEntity = $simplifiedLightingSFXEntity "
        result += "simplifiedProjectileResource = $simplifiedProjectileResource "
        result += "simplifiedShockWaveTexture = $simplifiedShockWaveTexture "
        result += "speed = $speed "
        result += "splashParams = $splashParams "
        result += "]"
        return result
    }
}
