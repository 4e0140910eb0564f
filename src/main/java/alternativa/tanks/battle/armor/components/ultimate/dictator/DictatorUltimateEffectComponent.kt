/*
 * Plays the visual effect of the Dictator ultimate when the owning entity receives a
 * DictatorUltimateActivatedMessage. The caller supplies textures and sizes through init.
 * initComponent looks up the hull skin and subscribes to the message. Each message then adds
 * graphic effects to the world: a beam-and-star stream and a shock wave on this tank's hull, plus
 * a smaller stream on every tank listed in the message.
 */
package alternativa.tanks.battle.armor.components.ultimate.dictator

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.resources.textures.GLTexture
import tanks.material.paint.sprite.SpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial

class DictatorUltimateEffectComponent : EntityComponent() {
    private lateinit var tankComponent: TankComponent
    private lateinit var hullSkin: HullSkinComponent
    private lateinit var starMaterial: SpriteMaterial
    private lateinit var beamMaterial: SingleTextureMaterial
    private lateinit var waveMaterial: SingleTextureMaterial
    private var beamScale: Float = 0f
    private var secondaryBeamScale: Float = 0f
    private var waveSize: Float = 0f

    /**
     * Must be called before any activation message arrives, because playEffect reads the lateinit
     * materials it creates. Each material wraps one texture and is reused by every effect this
     * component spawns.
     */
    fun init(beam: GLTexture, star: GLTexture,wave: GLTexture, beamScale: Float, secondaryBeamScale: Float, waveSize: Float) {
        this.starMaterial = SpriteMaterial(star)
        this.beamMaterial = SingleTextureMaterial(beam)
        this.waveMaterial = SingleTextureMaterial(wave)
        this.beamScale = beamScale
        this.secondaryBeamScale = secondaryBeamScale
        this.waveSize = waveSize
    }


    override fun initComponent() {
        tankComponent = entity.getComponent(TankComponent::class)
        hullSkin = entity.getComponent(HullSkinComponent::class)
        // Every activation message leads to playEffect, so repeated activations stack new effects
        // rather than restarting old ones.
        entity.on(DictatorUltimateActivatedMessage::class, 0, false) {
            playEffect(it)
        }
    }
    private fun playEffect(message:DictatorUltimateActivatedMessage) {
        // The configured beam scales are doubled and used for both size arguments of the stream,
        // e.g. beamScale 1.5 gives 3.0 and 3.0.
        val primaryEffectScale = 2.0f * beamScale
        val secondaryEffectScale = 2.0f * secondaryBeamScale
        val primaryTargetHull: Mesh = hullSkin.skin.hull
        world.addGraphicEffect(DictatorStreamEffect(beamMaterial, starMaterial, primaryTargetHull, primaryEffectScale, primaryEffectScale))
        //  Ударная волна
        world.addGraphicEffect(DictatorWaveEffect(hullSkin.skin.hull, waveMaterial, waveSize))
        // Each tank in the message must have a HullSkinComponent; an empty list adds no secondary
        // streams.
        val secondaryHulls = message.tanks.map { it.getComponent(HullSkinComponent::class).skin.hull }
        secondaryHulls.forEach { secondaryTargetHull ->
            world.addGraphicEffect(DictatorStreamEffect(beamMaterial, starMaterial, secondaryTargetHull, secondaryEffectScale, secondaryEffectScale))
        }
    }
}
