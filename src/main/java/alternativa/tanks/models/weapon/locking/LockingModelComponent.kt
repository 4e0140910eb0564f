/*
 * Throttles locking updates sent to the entity and forwards them to the weapon's server model. The
 * target and regain handlers share lastAimingTick, so both kinds of update draw on one rate limit
 * of lockingRateMs. Each forwarded tick first sends a full state correction, then makes
 * weaponObject the current model object around the server call. init must run before any message
 * arrives, because the handlers read the lateinit fields.
 */
package alternativa.tanks.models.weapon.locking

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.objects.queries.GetPosition
import alternativa.tanks.battle.objects.tank.components.getUser
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.locking.WeaponLockingModelServer

class LockingModelComponent : EntityComponent() {

    lateinit var weaponObject: IGameObject

    var lockingRateMs: Int = 0

    val getPosition = GetPosition()

    lateinit var server: WeaponLockingModelServer

    /**
     * Call this before any message arrives; a rate of zero or less stops all forwarding.
     */
    fun init(lockingRateMs: Int, weaponObject: IGameObject, server: WeaponLockingModelServer) {
        this.lockingRateMs = lockingRateMs
        this.weaponObject = weaponObject
        this.server = server
    }

    /**
     * Physics time of the last forwarded tick of either kind; it starts at 0.
     */
    var lastAimingTick = 0

    override fun initComponent() {
        entity.on<LockingTargetUpdateMessage> {
            // Messages without a target are dropped and do not advance the throttle.
            val target = it.targetEntity ?: return@on
            if (timeToLockingTick()) {
                lastAimingTick = world.physicsTime
                entity.send(FullStateCorrectionMessage)
                var position = getPosition.send(target).position
                Model.setCurrentObject(weaponObject)
                try {
                    server.tick(
                        clientTime = world.physicsTime,
                        target = target.getUser(),
                        targetPosition = position,
                        direction = it.direction,
                        globalLockPoint = it.lockResult.globalLockPoint,
                        localLockPoint = it.lockResult.localLockPoint
                    )
                } finally {
                    // The pop sits in finally so it runs even when tick throws, and the Model's
                    // current object is restored on every path.
                    Model.popObject()
                }
            }
        }
        entity.on<LockingRegainUpdateMessage> {
            if (timeToLockingTick()) {
                lastAimingTick = world.physicsTime
                entity.send(FullStateCorrectionMessage)
                Model.setCurrentObject(weaponObject)
                try {
                    server.regainTick(world.physicsTime, it.direction)
                } finally {
                    Model.popObject()
                }
            }
        }
    }

    private fun timeToLockingTick(): Boolean {
        // The check is strictly greater: with a rate of 100 and the last tick at 1000, time 1100
        // is skipped and 1101 passes.
        return lockingRateMs > 0 && world.physicsTime > (lastAimingTick + lockingRateMs)
    }

}
