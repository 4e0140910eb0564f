/*
 * Turns each RealShotMessage into a single instant hit outcome. The barrel's global gun parameters
 * feed one targeting pass. The entity then gets a TankHitMessage for a target hit, a
 * StaticHitMessage for any other hit, or MissMessage when nothing was hit. Both collaborators are
 * looked up once in initComponent. The targeting result is a companion instance reused by every
 * module and cleared after each shot.
 */
package alternativa.tanks.battle.weapons.projectile

import alternativa.physics.collision.types.RayHit
import alternativa.tanks.battle.battleEntity
import alternativa.tanks.battle.isTargetHit
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.MissMessage
import alternativa.tanks.battle.weapons.messages.RealShotMessage
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem

class SingleShotInstantHitModule : EntityComponent() {
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var targetingSystem: TargetingSystem

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        targetingSystem = entity.getComponent(TargetingSystem::class)

        entity.on(RealShotMessage::class, 0, false, ::doRealShot)
    }

    private fun doRealShot(m: RealShotMessage) {
        val globalGunParams: GlobalGunParams = gunParamsCalculator.getBarrelParams(m.barrelIndex)
        targetingSystem.target(globalGunParams, targetingResult)

        if (targetingResult.hasAnyHit()) {
            val hit: RayHit = targetingResult.singleHit
            if (hit.isTargetHit()) {
                // hit.t is passed as the trajectory length, and the message is the shared
                // TankHitMessage instance.
                entity.send(TankHitMessage.get(hit.position, targetingResult.direction, hit.t, hit.battleEntity))
            } else {
                entity.send(StaticHitMessage.get(hit, targetingResult.direction))
            }
        } else {
            entity.send(MissMessage)
        }
        // Clearing keeps this shot's hits out of the next shot's shared result.
        targetingResult.clear()
    }

    companion object {
        private val targetingResult = TargetingResult()
    }
}
