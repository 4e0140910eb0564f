package alternativa.tanks.battle.weapons.types.striker.components

import alternativa.math.Vector3
import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.weapons.aiming.messages.LockCompleteMessage
import alternativa.tanks.battle.weapons.aiming.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.aiming.messages.StopAimingMessage
import alternativa.tanks.battle.weapons.aiming.messages.TargetLostMessage
import alternativa.tanks.battle.weapons.laserpointer.components.LocalLaserPointer
import alternativa.tanks.battle.weapons.laserpointer.messages.LaserDirectionMessage
import alternativa.tanks.battle.weapons.laserpointer.messages.LaserOffMessage
import alternativa.tanks.battle.weapons.laserpointer.messages.LaserTargetMessage
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.types.striker.messages.StartLockingMessage
import alternativa.tanks.battle.weapons.types.striker.messages.UpdateLockMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent

/**
 * Laser pointer of Striker, that reacts on targeting event and sends up direction of laser or target coordinates.
 */
class StrikerLocalLaserPointer : EntityComponent(), LocalLaserPointer {

    override var directionUp: Float = 0.toFloat()
        private set
    override var enabled: Boolean = false

    override val targetLocalHitPoint = Vector3()

    override var target: BattleEntity? = null

    private lateinit var gameMode: GameMode

    override fun initComponent() {
        // Resolved once here and used to look up target tanks by id.
        gameMode = world.getBaseGameMode()

        entity.on(StartAimingMessage::class, 0, false) { startAiming() }
        entity.on(StopAimingMessage::class, 0, false) { turnOffLaser() }

        entity.on(StartLockingMessage::class, 0, false, ::startLocking)
        entity.on(UpdateLockMessage::class, 0, false, ::updateLock)
        entity.on(TargetLostMessage::class, 0, false) { targetLost() }
        entity.on(LockCompleteMessage::class, 0, false) { turnOffLaser() }

        entity.on(WeaponDisabledMessage::class, 0, false) { turnOffLaser() }
    }

    private fun startAiming() {
        enabled = true
        entity.send(LaserDirectionMessage.get(0f))
    }

    private fun turnOffLaser() {
        // LaserOffMessage is sent only on the enabled-to-disabled change, so repeated stop,
        // lock-complete or weapon-disabled events do not send it twice; the target is still
        // cleared every time.
        if (enabled) {
            entity.send(LaserOffMessage)
        }
        enabled = false
        target = null
    }

    /**
     * Called when locking is started.
     */
    internal fun startLocking(m: StartLockingMessage) {
        target = gameMode.tanksOnField.getTank(m.targetId)
        // Must run after the target is assigned, since the hit point is converted into that
        // target's frame; the message below then carries the updated point.
        updateHitPoint(m.globalLockPoint)
        sendLaserTargetLockMessage()
    }

    /**
     * Called when laser is already in locking state, but the lock point is updated.
     */
    internal fun updateLock(m: UpdateLockMessage) {
        // Does nothing while the target is null.
        updateHitPoint(m.globalLockPoint)
        sendLaserTargetLockMessage()
    }

    private fun sendLaserTargetLockMessage() {
        //Target can be null if TargetLost message has arrived.
        if (target != null) {
            entity.send(LaserTargetMessage(target!!, targetLocalHitPoint))
        }
    }

    /**
     * Called when the target is lost. Sets local laser pointer into monitoring with no target.
     */
    private fun targetLost() {
        // Enabled stays true here: the laser keeps pointing straight ahead until aiming stops.
        target = null
        entity.send(LaserDirectionMessage.get(0f))
    }

    /**
     * Tries to update local hit point of the laser.
     *
     * @param globalHitPoint Point of the hit in global coordinate system
     */
    private fun updateHitPoint(globalHitPoint: Vector3) {
        //Without a target there is nothing to update.
        if (target != null) {
            val ph = target!!.getComponent(TankPhysicsComponent::class)
            val mat = ph.interpolatedMatrix
            // Stores the lock point in the target's own frame, using its interpolated matrix, so
            // the laser spot stays on the same place on the tank as it moves.
            mat.transformInverseOrtho(globalHitPoint, targetLocalHitPoint)
        }
    }

}
