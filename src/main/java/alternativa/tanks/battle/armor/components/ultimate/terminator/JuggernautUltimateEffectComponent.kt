/*
 * An entity component that plays the juggernaut ultimate visuals and sound when its entity
 * receives JuggernautUltimateActivatedMessage. init must supply the star texture and sound before
 * that message arrives, and initComponent caches the hull skin and subscribes. Each activation
 * draws one full-size burst on this tank's own hull and one half-size directional burst on each
 * listed tank. It also plays a 3D sound at the own hull's position.
 */
package alternativa.tanks.battle.armor.components.ultimate.terminator

import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.resources.textures.GLTexture
import tanks.material.paint.sprite.SpriteMaterial

class JuggernautUltimateEffectComponent : EntityComponent() {
    lateinit var starMaterial: SpriteMaterial
    lateinit var hullSkin: HullSkinComponent
    lateinit var activateSound: AudioData

    /**
     * Wraps the texture in a single SpriteMaterial that every effect this component spawns shares.
     */
    fun init(star: GLTexture, activateSound: AudioData) {
        starMaterial = SpriteMaterial(star)
        this.activateSound = activateSound
    }

    override fun initComponent() {
        hullSkin = entity.getComponent(HullSkinComponent::class)
        entity.on(JuggernautUltimateActivatedMessage::class, 0, false) {
            playEffect(it)
        }
    }

    private fun playEffect(message: JuggernautUltimateActivatedMessage) {
        // This hull object is both the target of the own burst and the source of the origin for
        // the other bursts.
        val position = hullSkin.skin.hull
        world.addGraphicEffect(
                world.objectPool.getObject(JuggernautUltimateEffect::class).apply {
                    init(position, starMaterial, JuggernautUltimateEffect.DEFAULT_EFFECT_SIZE)
                })

        message.tanks.forEach {
            val pos = it.getComponent(HullSkinComponent::class).skin.hull
            world.addGraphicEffect(
                    world.objectPool.getObject(JuggernautUltimateEffect::class).apply {
                        // Uses half the default radius. Passing this hull's position as origin
                        // makes play hide stars that fall below MIN against the vector from this
                        // tank to the other; init clones that position, so it stays fixed at
                        // activation.
                        init(pos, starMaterial, 800f, position.position)
                    })
        }

        // The sound is placed once at the own hull's position at the moment of activation.
        world.audio.createSound3D(activateSound).apply {
            this.setPosition(position.position)
            play()
        }
    }

}
