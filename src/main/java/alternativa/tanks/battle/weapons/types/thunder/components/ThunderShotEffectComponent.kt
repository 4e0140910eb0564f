/*
 * Connects Thunder shot visuals to a turret entity. init must run before initComponent, because
 * initComponent reads sfxData to build the blast effect. initComponent looks up the gun
 * calculator, turret descriptor and turret skin, builds one ThunderShotEffect for the first
 * muzzle, and subscribes to ShotMessage. Each shot then adds the same blast and light instances to
 * the world, and the light follows barrel 0 through muzzlePositionProvider.
 */
package alternativa.tanks.battle.weapons.types.thunder.components

import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.components.TurretDescriptorComponent
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.effects.AnimatedLightEffect
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.thunder.ThunderSFXData
import alternativa.tanks.sfx.LightAnimation

class ThunderShotEffectComponent : EntityComponent() {

    private lateinit var shotEffect: ThunderShotEffect

    private lateinit var animatedLightEffect: AnimatedLightEffect

    lateinit var sfxData: ThunderSFXData

    lateinit var gunParamsCalculator: GunParamsCalculator

    fun init(sfxData: ThunderSFXData, shotLightAnimation: LightAnimation) {
        this.sfxData = sfxData
        // The light reads its position through the callback, which needs gunParamsCalculator and
        // so works only after initComponent.
        animatedLightEffect = AnimatedLightEffect(shotLightAnimation, 0f, 0, false, ::muzzlePositionProvider)
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        val descriptor = entity.getComponent(TurretDescriptorComponent::class).descriptor
        val skinComponent = entity.getComponent(CommonTurretSkinComponent::class)
        // Only the first muzzle is used, whatever the count in the descriptor.
        shotEffect = ThunderShotEffect(skinComponent.root, descriptor.muzzles[0], sfxData)

        entity.on(ShotMessage::class, 0, false) {
            createMuzzleShotEffects()
        }
    }

    private fun createMuzzleShotEffects() {
        // The same instances are added again on every shot, and ThunderShotEffect restarts its
        // clock in addedToScene.
        world.addGraphicEffect(shotEffect)
        world.addGraphicEffect(animatedLightEffect)
    }

    private fun muzzlePositionProvider(position: Vector3) {
        with(gunParamsCalculator.getBarrelParams(0)) {
            position.init(muzzlePosition)
        }
    }
}
