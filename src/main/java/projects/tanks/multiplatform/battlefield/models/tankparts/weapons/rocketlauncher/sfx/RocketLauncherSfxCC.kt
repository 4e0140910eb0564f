/*
 * Holds the resources used by the rocket launcher effects. These are sounds for aiming, shots,
 * hits, rocket flight and target loss; textures for the explosion, the mark, the flame and the
 * smoke; and lighting and particle entities. An instance comes either from the empty constructor,
 * which leaves all fourteen properties unset until they are assigned, or from the full
 * constructor, which sets all of them. toString lists every property inside brackets.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.sfx

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity

/**
 * With the empty primary constructor every lateinit property stays uninitialized. Reading one
 * before it is assigned throws UninitializedPropertyAccessException.
 */
open class RocketLauncherSfxCC() {
    
    lateinit var aimingCompleteSound: SoundResource
    
    lateinit var aimingSound: SoundResource
    
    lateinit var explosionMarkTexture: TextureResource
    
    /**
     * This is the only multiframe texture; the other textures are single-frame TextureResource
     * values.
     */
    lateinit var explosionTexture: MultiframeTextureResource
    
    /**
     * Hit and shot sounds are kept as separate left and right resources.
     */
    lateinit var leftHitSounds: SoundResource
    
    lateinit var leftShotSounds: SoundResource
    
    lateinit var lightingSFXEntity: LightingSFXEntity
    
    lateinit var particleEffects: ParticleEffectsEntity
    
    lateinit var rightHitSounds: SoundResource
    
    lateinit var rightShotSounds: SoundResource
    
    lateinit var rocketFlameTexture: TextureResource
    
    lateinit var rocketFlightSound: SoundResource
    
    lateinit var rocketSmokeTexture: TextureResource
    
    lateinit var targetLostSound: SoundResource
    
    /**
     * Calls the empty constructor first, then assigns the properties in declaration order. The
     * arguments are positional and many share the type SoundResource, so swapping two of them
     * still compiles but mixes up the sounds.
     */
    constructor(aimingCompleteSound: SoundResource, aimingSound: SoundResource, explosionMarkTexture: TextureResource, explosionTexture: MultiframeTextureResource, leftHitSounds: SoundResource, leftShotSounds: SoundResource, lightingSFXEntity: LightingSFXEntity, particleEffects: ParticleEffectsEntity, rightHitSounds: SoundResource, rightShotSounds: SoundResource, rocketFlameTexture: TextureResource, rocketFlightSound: SoundResource, rocketSmokeTexture: TextureResource, targetLostSound: SoundResource) : this() {
        this.aimingCompleteSound = aimingCompleteSound
        this.aimingSound = aimingSound
        this.explosionMarkTexture = explosionMarkTexture
        this.explosionTexture = explosionTexture
        this.leftHitSounds = leftHitSounds
        this.leftShotSounds = leftShotSounds
        this.lightingSFXEntity = lightingSFXEntity
        this.particleEffects = particleEffects
        this.rightHitSounds = rightHitSounds
        this.rightShotSounds = rightShotSounds
        this.rocketFlameTexture = rocketFlameTexture
        this.rocketFlightSound = rocketFlightSound
        this.rocketSmokeTexture = rocketSmokeTexture
        this.targetLostSound = targetLostSound
    }
    
    /**
     * Reads every property, so it throws on an instance that is only partly filled. The output
     * looks like "RocketLauncherSfxCC [aimingCompleteSound = A aimingSound = B ... targetLostSound
     * = N ]".
     */
    override fun toString(): String {
        var toStringResult: String = "RocketLauncherSfxCC ["
    
        toStringResult += "aimingCompleteSound = " + aimingCompleteSound + " "
    
        toStringResult += "aimingSound = " + aimingSound + " "
    
        toStringResult += "explosionMarkTexture = " + explosionMarkTexture + " "
    
        toStringResult += "explosionTexture = " + explosionTexture + " "
    
        toStringResult += "leftHitSounds = " + leftHitSounds + " "
    
        toStringResult += "leftShotSounds = " + leftShotSounds + " "
    
        toStringResult += "lightingSFXEntity = " + lightingSFXEntity + " "
    
        toStringResult += "particleEffects = " + particleEffects + " "
    
        toStringResult += "rightHitSounds = " + rightHitSounds + " "
    
        toStringResult += "rightShotSounds = " + rightShotSounds + " "
    
        toStringResult += "rocketFlameTexture = " + rocketFlameTexture + " "
    
        toStringResult += "rocketFlightSound = " + rocketFlightSound + " "
    
        toStringResult += "rocketSmokeTexture = " + rocketSmokeTexture + " "
    
        toStringResult += "targetLostSound = " + targetLostSound + " "
    
        // The bracket comes after the trailing space left by the last property.
        toStringResult += "]"
        
        return toStringResult
    }
    
}
