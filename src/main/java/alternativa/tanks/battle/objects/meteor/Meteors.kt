/*
 * Drives the meteor storm in a battle. init builds the explosion materials from the MeteorStormCC
 * resources. Each LaunchMeteor message on the owning entity takes a pooled or newly built meteor
 * entity and sends it a Spawn with the configured speed. Each meteor entity gets
 * MeteorCacheSupport and MeteorNuclearExplosion components that point back here, which lets it
 * return through recycle and trigger createNuclearExplosion. init must run before any launch or
 * explosion, because cc and the materials are lateinit.
 */
package alternativa.tanks.battle.objects.meteor

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Vector3
import alternativa.resources.types.TextureResource
import alternativa.tanks.battle.armor.components.ultimate.wasp.NuclearBangEffect
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.pop
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.meteors.MeteorStormCC
import tanks.material.paint.sprite.SpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial

class Meteors: EntityComponent() {

    lateinit var cc: MeteorStormCC

    lateinit var explosionLightMaterial: SpriteMaterial
    lateinit var explosionSmokeMaterial: SpriteMaterial
    lateinit var explosionFlameMaterial: SpriteMaterial
    lateinit var explosionWaveMaterial: SingleTextureMaterial

    /**
     * Pool of idle meteor entities: recycle appends to it and getMeteor takes from it, so launches
     * reuse entities instead of creating new ones.
     */
    val cache = ArrayList<BattleEntity>()

    fun init(cc: MeteorStormCC) {
        this.cc = cc
        explosionLightMaterial = getSpriteMaterial(cc.nuclearBangLight)
        explosionSmokeMaterial = getSpriteMaterial(cc.nuclearBangSmoke)
        explosionFlameMaterial = getSpriteMaterial(cc.nuclearBangFlame)
        // A missing wave texture fails here, while missing sprite textures fail in
        // getSpriteMaterial through checkNotNull.
        val waveTexture = cc.nuclearBangWave ?: throw IllegalArgumentException("Wave texture is null")
        explosionWaveMaterial = SingleTextureMaterial(world.effectsTexturesRegistry.get(waveTexture.data, smooth = true))
    }

    private fun getSpriteMaterial(resource: TextureResource?): SpriteMaterial {
        val texture = world.effectsTexturesRegistry.get(checkNotNull(resource).data, smooth = true)
        return SpriteMaterial(texture)
    }

    override fun initComponent() {
        entity.on<LaunchMeteor>(priority = 0) { launchMeteor(it) }
    }

    fun createNuclearExplosion(position: Vector3) {
        val objectPool = world.objectPool
        // A new effect object is built for each explosion, and only the four materials are shared
        // between them.
        val nuclearBangEffect = NuclearBangEffect(objectPool, explosionLightMaterial, explosionWaveMaterial, explosionSmokeMaterial, explosionFlameMaterial)
        nuclearBangEffect.play(position, world)

        // The sound plays only when the CC supplies one; a null sound is skipped without error.
        cc.nuclearBangSound?.let {
            val sound3d = world.audio.createSound3D(it.audioData, 2.0f)
            sound3d.setPosition(position)
            sound3d.play()
        }
    }

    private fun launchMeteor(m: LaunchMeteor) {
        val meteor = getMeteor()
        meteor.send(Spawn(m.spawnPosition, m.endPosition, cc.meteorSpeed))
    }

    fun recycle(meteor: BattleEntity) {
        cache += meteor
    }

    /**
     * Builds a new entity when pop yields null, so the pool grows only as far as concurrent
     * meteors need.
     */
    private fun getMeteor(): BattleEntity = cache.pop() ?: createMeteor()

    private fun createMeteor(): BattleEntity {
        val meteorModel = cc.meteorModel ?: throw IllegalArgumentException("No meteor model")
        // Only the model's first object is used, and it must be a Mesh or the cast throws.
        val mesh = meteorModel.objects[0] as Mesh
        val textureResourceForObject = meteorModel.getTextureResourceForObject(0) ?: throw IllegalArgumentException("No texture for meteor model")
        val tailFlameTexture = world.effectsTexturesRegistry.get((cc.tailFlame ?: throw IllegalArgumentException("No tail flame")).data, smooth = true)
        val tailSmokeTexture = world.effectsTexturesRegistry.get((cc.tailSmoke ?: throw IllegalArgumentException("No tail smoke")).data, smooth = true)
        val arrivingSoundData = requireNotNull(cc.meteorArrivingSound?.audioData)

        return world.createEntity { e ->
            // impact sound time label is given in milliseconds
            e.createComponent<Meteor> { init(mesh, textureResourceForObject, tailFlameTexture, tailSmokeTexture, cc.impactSoundTimelabel * 0.001f, arrivingSoundData, cc.rotationSpeed, cc.flameOffset) }
            e.createComponent<MeteorCacheSupport> { init(this@Meteors) }
            e.createComponent<MeteorNuclearExplosion> { init(this@Meteors) }
        }
    }
}
