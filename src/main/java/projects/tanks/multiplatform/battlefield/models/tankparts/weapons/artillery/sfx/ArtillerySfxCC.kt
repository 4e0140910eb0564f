/*
 * Bundles the artillery weapon's effect resources into one object: sounds for charging, the four
 * shots, reload, far shots, fly-by and explosions, plus textures, lighting and particle data.
 * ArtillerySfxModelBase is declared as Model<ArtillerySfxCC> and registers a protocol codec for
 * this class with the model registry under its model id. An instance is filled either through the
 * full constructor or field by field after the no-argument constructor. toString reads every
 * field, so it only succeeds once all the non-nullable fields are set.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.sfx

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity

class ArtillerySfxCC(){
    /**
     * Each lateinit field throws UninitializedPropertyAccessException if read before it is
     * assigned, so an instance from the no-argument constructor needs every one of them set before
     * any reader, toString included, touches it.
     */
    lateinit var chargingSound: SoundResource

    lateinit var explosionSound: SoundResource

    lateinit var explosionTexture: MultiframeTextureResource

    lateinit var farShotSound: SoundResource

    lateinit var flameTexture: TextureResource

    lateinit var flyBySound: SoundResource

    lateinit var lightingSFXEntity: LightingSFXEntity

    lateinit var markTexture: TextureResource

    /**
     * One of the only two nullable fields; null is a legal value here, unlike for the lateinit
     * resources.
     */
    var particleEffects: ParticleEffectsEntity? = null

    lateinit var reloadSound: SoundResource

    lateinit var shot1Sound: SoundResource

    lateinit var shot2Sound: SoundResource

    lateinit var shot3Sound: SoundResource

    lateinit var shot4Sound: SoundResource

    lateinit var smokeTexture: MultiframeTextureResource

    lateinit var streamTexture: TextureResource

    /**
     * Nullable like particleEffects, so toString prints null for it rather than failing.
     */
    var trailTexture: TextureResource? = null

    /**
     * Assigns all seventeen properties, so an instance built here can be read or printed without a
     * lateinit failure; only particleEffects and trailTexture may be passed as null.
     */
    constructor(
            chargingSound:SoundResource,
            explosionSound:SoundResource,
            explosionTexture:MultiframeTextureResource,
            farShotSound:SoundResource,
            flameTexture:TextureResource,
            flyBySound:SoundResource,
            lightingSFXEntity:LightingSFXEntity,
            markTexture:TextureResource,
            particleEffects:ParticleEffectsEntity?,
            reloadSound:SoundResource,
            shot1Sound:SoundResource,
            shot2Sound:SoundResource,
            shot3Sound:SoundResource,
            shot4Sound:SoundResource,
            smokeTexture:MultiframeTextureResource,
            streamTexture:TextureResource,
            trailTexture:TextureResource?
    ):this(){
            this.chargingSound = chargingSound
            this.explosionSound = explosionSound
            this.explosionTexture = explosionTexture
            this.farShotSound = farShotSound
            this.flameTexture = flameTexture
            this.flyBySound = flyBySound
            this.lightingSFXEntity = lightingSFXEntity
            this.markTexture = markTexture
            this.particleEffects = particleEffects
            this.reloadSound = reloadSound
            this.shot1Sound = shot1Sound
            this.shot2Sound = shot2Sound
            this.shot3Sound = shot3Sound
            this.shot4Sound = shot4Sound
            this.smokeTexture = smokeTexture
            this.streamTexture = streamTexture
            this.trailTexture = trailTexture
    }

    /**
     * Walks the fields in declaration order; on a partly filled object it throws at the first
     * unset lateinit field, while the two nullable fields simply print as null.
     */
    override fun toString(): String{
        val result_build = StringBuilder()
        result_build.append("ArtillerySfxCC [")
        result_build.append("chargingSound = ").append(chargingSound).append(" ")
        result_build.append("explosionSound = ").append(explosionSound).append(" ")
        result_build.append("explosionTexture = ").append(explosionTexture).append(" ")
        result_build.append("farShotSound = ").append(farShotSound).append(" ")
        result_build.append("flameTexture = ").append(flameTexture).append(" ")
        result_build.append("flyBySound = ").append(flyBySound).append(" ")
        result_build.append("lightingSFXEntity = ").append(lightingSFXEntity).append(" ")
        result_build.append("markTexture = ").append(markTexture).append(" ")
        result_build.append("particleEffects = ").append(particleEffects).append(" ")
        result_build.append("reloadSound = ").append(reloadSound).append(" ")
        result_build.append("shot1Sound = ").append(shot1Sound).append(" ")
        result_build.append("shot2Sound = ").append(shot2Sound).append(" ")
        result_build.append("shot3Sound = ").append(shot3Sound).append(" ")
        result_build.append("shot4Sound = ").append(shot4Sound).append(" ")
        result_build.append("smokeTexture = ").append(smokeTexture).append(" ")
        result_build.append("streamTexture = ").append(streamTexture).append(" ")
        result_build.append("trailTexture = ").append(trailTexture).append(" ")
        result_build.append("]")
        return result_build.toString()
    }
}
