/*
 * Turns the local player's turret-rotation axis and center-turret key into commands on the
 * entity's Turret component, running once per tick before physics. Ticking is tied to a lock mask:
 * the component starts locked as not in battle, and battle add/remove and custom-controller
 * messages lock or unlock it, which adds or removes the tick function from the world. A centering
 * key press only sets a flag, which the next tick consumes. A LocalTurretControlEvent is sent
 * whenever rotation input starts or a centering request is carried out.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.input.GameAction
import alternativa.tanks.input.GameActionEvent
import alternativa.tanks.input.GameAxis
import alternativa.tanks.toInt
import alternativa.tanks.utils.LockMask
import alternativa.utils.changeNotifier
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretControlType

class LocalTurretController : EntityComponent(), TickFunction {

    internal companion object {
        const val LOCK_NOT_IN_BATTLE = 1
        const val LOCK_CUSTOM_CONTROLLER = 2
    }

    internal var isTurretCenteringRequested = false
    private lateinit var turret: Turret

    override val tickGroup = TickGroup.BEFORE_PHYSICS
    /**
     * Starts with LOCK_NOT_IN_BATTLE set, so the component does not tick until an
     * AddToBattleMessage unlocks it.
     */
    internal val locks = LockMask(LOCK_NOT_IN_BATTLE, this::lockChangeHandler)
    internal var isTurretCenteringEnabled = true
    /**
     * The callback sends LocalTurretControlEvent only when the new value is true, which marks the
     * start of rotation input.
     */
    private var isControlActive: Boolean by changeNotifier(false) {
        if (it) entity.send(LocalTurretControlEvent)
    }

    override fun initComponent() {
        turret = entity.getComponent()

        entity.on<AddToBattleMessage> {
            locks.unlock(LOCK_NOT_IN_BATTLE)
        }
        entity.on<RemoveFromBattleMessage> {
            locks.lock(LOCK_NOT_IN_BATTLE)
        }

        entity.on<CustomTurretControllerEnabled> {
            locks.lock(LOCK_CUSTOM_CONTROLLER)
        }
        entity.on<CustomTurretControllerDisabled> {
            locks.unlock(LOCK_CUSTOM_CONTROLLER)
        }

        entity.on<EnableTurretCentering> {
            isTurretCenteringEnabled = true
        }
        entity.on<DisableTurretCentering> {
            isTurretCenteringEnabled = false
        }

        entity.input.addActionBinding(GameAction.CENTER_TURRET) { e -> centerTurret(e) }
    }

    private fun centerTurret(e: GameActionEvent) {
        if (e.isPressed && isTurretCenteringEnabled) {
            isTurretCenteringRequested = true
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        val moveDirection = entity.input.getAxisValue(GameAxis.TURRET_RIGHT)

        val isTurretRotatingLeft = moveDirection < 0.0
        val isTurretRotatingRight = moveDirection > 0.0

        if (isTurretRotatingRight || isTurretRotatingLeft) {
            // Left yields +1 and right yields -1; for example, an axis value of 0.7 gives 0 - 1 =
            // -1.
            val directionValue = isTurretRotatingLeft.toInt() - isTurretRotatingRight.toInt()
            turret.setControlState(TurretControlType.ROTATION_DIRECTION, directionValue.toFloat(), 3)
        } else if (isTurretCenteringRequested) {
            entity.send(LocalTurretControlEvent)
            turret.returnToDefaultDirection()
        }

        // Cleared every tick so each key press centers the turret at most once.
        isTurretCenteringRequested = false
        isControlActive = isTurretRotatingLeft || isTurretRotatingRight
    }

    private fun lockChangeHandler(isLocked: Boolean) {
        if (isLocked) {
            // Resetting here lets the event fire again on the first rotation after unlocking.
            isControlActive = false
            world.removeTickFunction(this)
            return
        }

        world.addTickFunction(this)
        // The key binding stays active while locked, so presses made before unlocking are
        // discarded.
        isTurretCenteringRequested = false
    }
}
