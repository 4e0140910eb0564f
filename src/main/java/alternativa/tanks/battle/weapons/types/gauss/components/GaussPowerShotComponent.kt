/*
 * Applies the physical side of a Gauss power shot when the entity receives a
 * GaussPowerShotMessage. It pushes a kickback force onto the shooter's own body and an impact
 * force onto the hit target, along the line from the barrel to the lock point. It also sends a
 * secondary splash to every other tank on the field. init must supply the Gauss parameters and
 * splash settings before the first message arrives, because the handler reads both lateinit
 * fields.
 */
package alternativa.tanks.battle.weapons.types.gauss.components

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.ApplyForceMessage
import alternativa.tanks.battle.tanks.SplashExplosionMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.types.gauss.messages.GaussPowerShotMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.splash.SplashParams
import kotlin.math.sqrt
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.GaussCC

class GaussPowerShotComponent : EntityComponent() {

    lateinit var gaussCC: GaussCC

    lateinit var secondarySplashParams: SplashParams

    lateinit var gunParamsCalculator: GunParamsCalculator

    fun init(gaussCC: GaussCC, secondarySplashParams: SplashParams) {
        this.gaussCC = gaussCC
        this.secondarySplashParams = secondarySplashParams
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent<GunParamsCalculator>()
        entity.on<GaussPowerShotMessage> {
            onPowerShot(it)
        }
    }

    private fun onPowerShot(msg: GaussPowerShotMessage) {
        val gunParams = gunParamsCalculator.getBarrelParams(0)
        val body: Body = entity.getComponent<TankPhysicsComponent>().body
        // The negative magnitude pushes the shooter's body backwards along the barrel direction,
        // applied at the barrel origin.
        body.addWorldForce(gunParams.barrelOrigin, gunParams.direction, -gaussCC.aimedShotKickback)
        val globalLockPoint = msg.globalLockPoint
        val barrelOrigin = gunParams.barrelOrigin
        // Direction runs from the barrel origin to the lock point; e.g. origin (0,0,0) and lock
        // point (0,0,300) normalize to (0,0,1).
        direction.x = globalLockPoint.x - barrelOrigin.x
        direction.y = globalLockPoint.y - barrelOrigin.y
        direction.z = globalLockPoint.z - barrelOrigin.z
        // Normalize; a zero-length vector falls back to the X axis
        val lengthSqr = direction.x * direction.x + direction.y * direction.y + direction.z * direction.z
        if (lengthSqr == 0f) {
            direction.x = 1f
        } else {
            val invLength = 1f / sqrt(lengthSqr)
            direction.x = direction.x * invLength
            direction.y = direction.y * invLength
            direction.z = direction.z * invLength
        }
        // Clones are sent because direction is one scratch vector shared by all instances and
        // overwritten on the next shot.
        msg.target.send(ApplyForceMessage.get(msg.globalLockPoint.clone(), direction.clone(), gaussCC.aimedShotImpact))
        applySplashImpact(msg.target, msg.globalLockPoint)
    }

    private fun applySplashImpact(targetTank: BattleEntity, globalHitPoint: Vector3) {
        // One splash message with a factor of 1 is built once and sent to each tank except the
        // directly hit one, which already received the aimed impact above.
        val splashEvent = SplashExplosionMessage.get(globalHitPoint, secondarySplashParams, 1f)
        val modelService = world.getBaseGameMode().tanksOnField
        for (tank in modelService.tanks) {
            if (tank != targetTank) {
                tank.send(splashEvent)
            }
        }
    }

    companion object {
        val direction = Vector3()
    }
}
