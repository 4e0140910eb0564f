/*
 * Shows the hornet ultimate as a RadarEffect of pulsing rings around the hull, with a start sound
 * and a sonar sound. init must run before initComponent, which builds the sounds, sizes the rings
 * and registers the handlers. Activation, or joining the battle while enabled, adds the same
 * RadarEffect instance to the world. Deactivation or removal from battle fades it out and stops
 * both sounds. isInitiallyEnabled lets an ultimate that was already active when init was called
 * show as soon as the tank is added to battle.
 */
package alternativa.tanks.battle.armor.components.ultimate.hornet

import alternativa.audio.sound.Sound3D
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.components.LocalTankComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.resources.textures.GLTexture

import tanks.material.paint.sprite.SpriteMaterial

class HornetUltimateEffectComponent : EntityComponent() {

    private lateinit var radarEffect: RadarEffect

    private lateinit var tankComponent: TankComponent
    private lateinit var hullSkin: HullSkinComponent

    private lateinit var ringMaterial: SpriteMaterial

    private var isInitiallyEnabled = false

    private lateinit var effectStartSound3D: Sound3D
    private lateinit var effectStartAudioData: AudioData
    private lateinit var sonarSound3D: Sound3D
    private lateinit var sonarAudioData: AudioData

    fun init(ring: GLTexture, effectStartAudioData: AudioData, sonarAudioData: AudioData, isEnabled: Boolean) {
        this.ringMaterial = SpriteMaterial(ring)
        this.effectStartAudioData = effectStartAudioData
        this.sonarAudioData = sonarAudioData
        this.isInitiallyEnabled = isEnabled
    }

    override fun initComponent() {
        tankComponent = entity.getComponent(TankComponent::class)
        hullSkin = entity.getComponent(HullSkinComponent::class)

        effectStartSound3D = world.audio.createSound3D(effectStartAudioData)
        sonarSound3D = world.audio.createSound3D(sonarAudioData)
        // Rings are 260 units for an entity with LocalTankComponent and 600 for any other.
        val size = if (entity.hasComponent(LocalTankComponent::class)) 260F else 600F
        // The hull object is captured once as the effect's target, and the rings are positioned
        // from its coordinates every frame.
        radarEffect = RadarEffect(ringMaterial, size, hullSkin.skin.hull, effectStartSound3D, sonarSound3D, world)

        entity.on(AddToBattleMessage::class, 0, false) {
            if (isInitiallyEnabled) {
                playEffect()
            }
        }
        entity.on(RemoveFromBattleMessage::class, 0, false) { stopEffect() }
        entity.on(HornetUltimateActivated::class, 0, false) { playEffect() }
        entity.on(HornetUltimateDeactivated::class, 0, false) { stopEffect() }
    }

    private fun playEffect() {
        world.addGraphicEffect(radarEffect)
    }

    private fun stopEffect() {
        // Clearing the flag keeps a later AddToBattleMessage from restarting an effect that was
        // already stopped.
        isInitiallyEnabled = false
        radarEffect.fadeOut()

        effectStartSound3D.stop()
        sonarSound3D.stop()
    }

}
