/*
 * Fires a shell on each real shot by choosing a direction, numbering the shot and sending a shell
 * creation message. When static geometry lies along the barrel from its origin to the muzzle, the
 * barrel's own direction is used and targeting is skipped. Otherwise the targeting system chooses
 * the direction. One targetingResult is reused for every shot and cleared after each send.
 */
package alternativa.tanks.battle.weapons.raycastshell

import alternativa.math.Vector3
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.messages.RealShotMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem

class RaycastShellWeapon : EntityComponent() {

    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var targetingSystem: TargetingSystem
    private val targetingResult = TargetingResult()
    /**
     * It is incremented before sending, so the first shell gets id 1. Nothing here resets it.
     */
    private var shotId: Int = 0

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        targetingSystem = entity.getComponent(TargetingSystem::class)
        entity.on(RealShotMessage::class, 0, dispatchOnce = false, handler = this::shoot)
    }

    private fun shoot(m: RealShotMessage) {

        val barrelParams = gunParamsCalculator.getBarrelParams(m.barrelIndex)
        if (barrelParams.barrelCollidesWithStatic()) {
            shotDirection.init(barrelParams.direction)
        } else {
            targetingSystem.target(barrelParams, targetingResult)
            shotDirection.init(targetingResult.direction)
        }
        shotId++

        entity.send(CreateShellMessage.get(shotId, m.barrelIndex, shotDirection))

        // Clearing after the send keeps this shot's targeting data out of the next targeting call.
        targetingResult.clear()
    }

    private fun GlobalGunParams.barrelCollidesWithStatic(): Boolean {
        // barrelVector is the offset from the barrel origin to the muzzle, and it is the ray
        // direction passed to raycastStatic.
        barrelVector.x = muzzlePosition.x - barrelOrigin.x
        barrelVector.y = muzzlePosition.y - barrelOrigin.y
        barrelVector.z = muzzlePosition.z - barrelOrigin.z

        return world.collisionDetector.raycastStatic(barrelOrigin, barrelVector, 1f, 16)
    }

    companion object {
        /**
         * These scratch vectors live in the companion object and are shared by every instance. The
         * same shotDirection object is passed in every CreateShellMessage.
         */
        private val shotDirection = Vector3()
        private val barrelVector = Vector3()
    }
}
