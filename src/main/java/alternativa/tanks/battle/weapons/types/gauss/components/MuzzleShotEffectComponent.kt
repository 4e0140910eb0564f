/*
 * Plays the Gauss muzzle flash and its animated light each time the owning entity receives a
 * ShotMessage. init must run before the first shot, because the shot handler reads the lateinit
 * effect fields it sets. initComponent then takes the GunParamsCalculator from the same entity and
 * subscribes to shots. On each shot the barrel is raycast against static geometry, and both
 * effects are added to the world only when nothing is hit.
 */
package alternativa.tanks.battle.weapons.types.gauss.components

import alternativa.math.Vector3
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.effects.AnimatedLightEffect
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.types.gauss.effects.GaussMuzzleEffect
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.LightAnimation

class MuzzleShotEffectComponent : EntityComponent() {
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var shotEffect: GraphicEffect
    private lateinit var shotLightAnimation: LightAnimation
    private lateinit var animatedLightEffect: AnimatedLightEffect

    fun init(
            gaussMuzzleEffect: GaussMuzzleEffect,
            primaryShotLightAnimation: LightAnimation
    ) {
        this.shotEffect = gaussMuzzleEffect
        this.shotLightAnimation = primaryShotLightAnimation
        // Whenever the light effect calls this lambda with a vector, setLightPosition overwrites
        // that vector with the current muzzle position.
        animatedLightEffect = AnimatedLightEffect(shotLightAnimation) { setLightPosition(it) }
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent()
        entity.on(ShotMessage::class, 0, false) {
            createMuzzleShotEffects()
        }
    }

    private fun createMuzzleShotEffects() {
        val gunParams = gunParamsCalculator.getBarrelParams()
        // No muzzle effects when the barrel is stuck inside static geometry
        if (!barrelCollidesWithStatic(gunParams)) {
            // The same two instances are added again on every shot; no new ones are built.
            world.addGraphicEffect(shotEffect)
            world.addGraphicEffect(animatedLightEffect)
        }
    }

    private fun setLightPosition(position: Vector3) {
        position.init(gunParamsCalculator.getBarrelParams().muzzlePosition)
    }

    private fun barrelCollidesWithStatic(gunParams: GlobalGunParams): Boolean {
        val muzzlePosition = gunParams.muzzlePosition
        val barrelOrigin = gunParams.barrelOrigin
        // barrelVector runs from the barrel origin to the muzzle. It lives in the companion
        // object, so every instance shares this one scratch vector and each call overwrites it.
        barrelVector.x = muzzlePosition.x - barrelOrigin.x
        barrelVector.y = muzzlePosition.y - barrelOrigin.y
        barrelVector.z = muzzlePosition.z - barrelOrigin.z
        return world.collisionDetector.raycastStatic(gunParams.barrelOrigin, barrelVector, 1f, 16)
    }

    companion object {
        private val barrelVector = Vector3()
    }
}
