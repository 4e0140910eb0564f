/*
 * Drives the Hunter ultimate visuals for one tank entity from battle messages. init must run
 * before initComponent, which uses the stored materials and delay to build a single EnergyEffect
 * bound to the hull. Scheduling an overdrive adds that effect to the world, while an interruption
 * or removal from battle fades it out. A dispel message ends the charge glow and spawns one pooled
 * lightning effect for each point it carries.
 */
package alternativa.tanks.battle.armor.components.ultimate.hunter

import alternativa.audio.sound.Sound3D
import alternativa.tanks.battle.objects.tank.components.OverdriveInterruptedMessage
import alternativa.tanks.battle.objects.tank.components.OverdriveScheduledMessage
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.tank.ultimate.hunter.HunterUltimateDispelMessage
import alternativa.utils.resources.textures.GLTexture
import tanks.material.paint.sprite.SpriteMaterial

class HunterUltimateEffectComponent : EntityComponent() {
    var initiallyPreparing: Boolean = false

    lateinit var tankComponent: TankComponent
    lateinit var hullSkin: HullSkinComponent
    lateinit var energyEffect: EnergyEffect

    lateinit var energyMaterial: SpriteMaterial
    lateinit var lightningMaterial: FlexibleUVSegmentMaterial
    lateinit var lightningSound: Sound3D

    var originOffset = 0f

    private var chargingTime = 0f
    private var delayMs = 0

    fun init(energy: GLTexture, lightning: GLTexture, lightningSound: Sound3D, originOffset: Float, delayMs: Int) {
        this.energyMaterial = SpriteMaterial(energy)
        this.lightningMaterial = FlexibleUVSegmentMaterial(lightning)
        this.lightningSound = lightningSound
        this.originOffset = originOffset
        this.delayMs = delayMs
    }

    override fun initComponent() {
        tankComponent = entity.getComponent(TankComponent::class)
        hullSkin = entity.getComponent(HullSkinComponent::class)
        // Converts milliseconds to seconds; for example, 1500 ms gives a 1.5 s charge cycle for
        // EnergyEffect.
        chargingTime = delayMs * 0.001f
        energyEffect = EnergyEffect(energyMaterial, hullSkin.skin.hull, chargingTime)

        entity.on(RemoveFromBattleMessage::class, 0, false) {
            stopCharging()
        }

        entity.on(OverdriveScheduledMessage::class, 0, false) {
            startCharging()
        }

        entity.on(OverdriveInterruptedMessage::class, 0, false) {
            stopCharging()
        }

        entity.on(HunterUltimateDispelMessage::class, 0, false) {
            dispel(it)
        }

        // Если при подключении ультимейт уже заряжается, сразу показываем зарядку
        if (initiallyPreparing) {
            startCharging()
        }
    }

    private fun startCharging() {
        // The same instance is re-added each time, and its addedToScene resets its timers and fade
        // state.
        world.addGraphicEffect(energyEffect)
    }

    private fun dispel(message: HunterUltimateDispelMessage) {
        stopCharging()
        val hull = hullSkin.skin.hull
        // The sound is placed at the hull and played once for the whole dispel, yet every
        // lightning still receives this same Sound3D.
        lightningSound.setPosition(hull.position)
        lightningSound.play()
        message.lightingPoints.forEach { point ->
            val lightning = world.objectPool.getObject(LightningEffect::class)
            // Each bolt gets a lambda that always returns its own point from the message.
            lightning.init(hull, { point }, lightningMaterial, lightningSound, originOffset)
            world.addGraphicEffect(lightning)
        }
    }

    private fun stopCharging() {
        energyEffect.stopEffect()
    }
}
