/*
 * Adds Smoky's shot visuals on each ShotMessage. A raycast along the barrel gives the shot length.
 * The shot effect is re-initialised with that length and added to the world along with a muzzle
 * light flash. init(sfxData) has to run before initComponent, since initComponent reads the
 * lateinit sfxData and reading an unset one throws.
 */
package alternativa.tanks.battle.weapons.types.smoky.components

import alternativa.math.Vector3
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.effects.AnimatedLightEffect
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.smoky.sfx.SmokySFXData
import alternativa.tanks.models.weapon.smoky.sfx.SmokyShotEffect

class SmokyShotEffectComponent : EntityComponent() {
    lateinit var animatedLightEffect: AnimatedLightEffect
    lateinit var gunParamsCalculator: GunParamsCalculator
    lateinit var sfxData: SmokySFXData
    lateinit var shotEffect: SmokyShotEffect

    fun init(sfxData: SmokySFXData) {
        this.sfxData = sfxData
        animatedLightEffect = AnimatedLightEffect(
                sfxData.shotLightAnimation,
                positionProvider = ::muzzlePositionProvider
        )
    }

    override fun initComponent() {
        gunParamsCalculator = entity[GunParamsCalculator::class]
        shotEffect = SmokyShotEffect(sfxData, gunParamsCalculator)

        entity.on<ShotMessage> {
            createMuzzleShotEffects(getDistance())
        }
    }

    private fun createMuzzleShotEffects(distance: Float) {
        shotEffect.init(distance)
        world.addGraphicEffect(shotEffect)

        world.addGraphicEffect(animatedLightEffect)
    }

    /**
     * Returns the distance from the muzzle to the first ray hit, e.g. 250 for a hit 250 units
     * away, or MAX_DISTANCE when nothing is hit within that range. rayHit is shared by all
     * instances, so it is cleared first.
     */
    private fun getDistance(): Float {
        val params = gunParamsCalculator.getBarrelParams()
        rayHit.clear()
        // 16 is the collision mask used for the shot ray
        return if (world.scene.raycast(params.muzzlePosition, params.direction, MAX_DISTANCE, 16, rayHit)) {
            rayHit.position.distance(params.muzzlePosition)
        } else {
            MAX_DISTANCE
        }
    }

    /**
     * Given to the light effect as its position provider; it fills position with the current
     * muzzle point so the flash follows the barrel.
     */
    private fun muzzlePositionProvider(position: Vector3) {
        position.init(gunParamsCalculator.getBarrelParams(0).muzzlePosition)
    }


    companion object {
        const val MAX_DISTANCE = 10_000_000_000f
        @JvmField
        val rayHit = RayHit()
    }
}
