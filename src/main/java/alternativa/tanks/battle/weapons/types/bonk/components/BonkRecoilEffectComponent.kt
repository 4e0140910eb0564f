/*
 * Pushes the tank body along the barrel axis when the ram charges and when it hits. apply asks the
 * entity's GunParamsCalculator for fresh barrel params. It takes the unit vector from barrel
 * origin to muzzle and applies a force at the barrel origin. Charging passes the negated
 * recoilForce and hitting passes the positive value.
 */
package alternativa.tanks.battle.weapons.types.bonk.components

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.entity.EntityComponent
import kotlin.math.sqrt

/**
 * Обработчик физики "выстрела" тарана - импульса силы на теле танка
 */
class BonkRecoilEffectComponent : EntityComponent() {

    private companion object {
        /**
         * Scratch vector shared by all instances and rewritten on every apply call.
         */
        val direction: Vector3 = Vector3()
    }

    private lateinit var body: Body
    private lateinit var gunParamsCalculator: GunParamsCalculator
    /**
     * Stays 0 until init is called.
     */
    private var recoilForce: Float = 0f

    fun init(recoilForce: Float) {
        this.recoilForce = recoilForce
    }

    override fun initComponent() {
        body = entity.getComponent(TankPhysicsComponent::class).body
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
    }

    fun applyChargingForce() {
        apply(-recoilForce)
    }

    fun applyHitForce() {
        apply(recoilForce)
    }

    private fun apply(forceDirection: Float) {
        val params = gunParamsCalculator.getBarrelParams()
        params.muzzlePosition.run {
            // With BonkGunParams the origin is the muzzle with local z zeroed, so this vector lies
            // along the hammer's local z axis.
            direction.x = x - params.barrelOrigin.x
            direction.y = y - params.barrelOrigin.y
            direction.z = z - params.barrelOrigin.z
        }
        val squaredNorm = direction.x * direction.x + direction.y * direction.y + direction.z * direction.z
        // A muzzle that coincides with the barrel origin leaves every component 0, so the
        // direction falls back to (1, 0, 0).
        if (squaredNorm == 0f) {
            direction.x = 1f
        } else {
            val invNorm = 1f / sqrt(squaredNorm)
            direction.x *= invNorm
            direction.y *= invNorm
            direction.z *= invNorm
        }
        body.addWorldForce(params.barrelOrigin, direction, forceDirection)
    }
}
