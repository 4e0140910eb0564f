/*
 * Builds texture materials for each effect tag from the supplied effect data. Whenever a
 * TankEffectWithSFXActivatedMessage arrives, it spawns a DictatorStreamEffect on the tank hull and
 * adds it to the world. init must run before any such message arrives, because playEffect reads
 * the lateinit effects map. initComponent resolves the hull skin that the effect attaches to.
 */
package alternativa.tanks.models.sfx.effectsfx.sfx

import alternativa.tanks.battle.armor.components.ultimate.dictator.DictatorStreamEffect
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.sfx.effectsfx.EffectSFXData
import alternativa.tanks.models.sfx.effectsfx.TankEffectWithSFXActivatedMessage
import tanks.material.paint.sprite.SpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial

class TankEffectsSFXComponent : EntityComponent() {
    lateinit var effects: Map<Int, EffectTextures>
    lateinit var tankComponent: TankComponent
    private lateinit var  hullSkin: HullSkinComponent

    /**
     * These defaults apply until init overwrites them, and each spawned effect receives the values
     * current at that moment.
     */
    private var effectScaleXY: Float = 1.0f
    private var effectScaleZ: Float = 1.0f
    private var zOffset: Float = 150.0f
    private var effectTimeScale: Float = 1.0f

    fun init(effectsData: Map<Int, EffectSFXData>, effectScaleXY: Float, effectScaleZ: Float, zOffset: Float, effectTimeScale: Float) {
        effects = effectsData.mapValues {
            EffectTextures(
                    SingleTextureMaterial(it.value.beam),
                    SpriteMaterial(it.value.star)
            )

        }
        this.effectScaleXY = effectScaleXY
        this.effectScaleZ = effectScaleZ
        this.zOffset = zOffset
        this.effectTimeScale = effectTimeScale

    }

    override fun initComponent() {
        tankComponent = entity[TankComponent::class]
        hullSkin = entity[HullSkinComponent::class]
        entity.on(TankEffectWithSFXActivatedMessage::class) { playEffect(effectTag = it.effectTag) }
    }

    private fun playEffect(effectTag: Int) {
        // Tags with no entry in the map are ignored silently.
        val textures = effects[effectTag] ?: return
        val beamMaterial = textures.beamMaterial
        val starMaterial = textures.starMaterial
        // The hull is read at play time, so the effect attaches to whatever hull the skin holds
        // now.
        val hull = hullSkin.skin.hull
        val effect = DictatorStreamEffect(beamMaterial, starMaterial, hull, effectScaleXY, effectScaleZ, zOffset, effectTimeScale)
        world.addGraphicEffect(effect)
    }
}
