/*
 * Recenters the turret once the locally controlled tank has gone long enough without turret input.
 * Each tick before physics, tick asks isNotIdle. That reads the lock bits toggled by paired entity
 * messages, the set of held tracked actions fed by input bindings, and possession, and any of
 * these resets the idle counter. When idleTime exceeds MAX_IDLE_TIME and the turret direction is
 * not within 0.001 of zero, it sends LocalTurretControlEvent, returns the turret to its default
 * direction and restarts the count. Ticking runs only between AddToBattleMessage and
 * RemoveFromBattleMessage.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.math.equal
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.camera.PointerCameraController
import alternativa.tanks.camera.ShotButtonCameraController
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.input.GameAction
import alternativa.tanks.input.GameActionEvent
import alternativa.tanks.input.GameActionId
import alternativa.tanks.utils.LockMask
import kotlin.reflect.KClass

class TurretAutoCenteringComponent : EntityComponent(), TickFunction {

    override val tickGroup: TickGroup = TickGroup.BEFORE_PHYSICS

    private lateinit var turret: Turret
    /**
     * Ids of tracked actions currently pressed; being a set, a repeated press adds the id once and
     * a single release removes it.
     */
    private val activeActions: MutableSet<GameActionId> = HashSet()
    /**
     * Each lock source is given its own bit from the companion constants.
     */
    private val locks: LockMask = LockMask()

    /**
     * Milliseconds summed from deltaMillis since the last activity or recentering.
     */
    private var idleTime = 0L

    override fun initComponent() {
        turret = entity.getComponent(Turret::class)
        entity.on(AddToBattleMessage::class) { world.addTickFunction(this) }
        entity.on(RemoveFromBattleMessage::class) { world.removeTickFunction(this) }

        setLockHandlers(
                LOCK_DISABLED, DisableTurretAutoCentering::class, EnableTurretAutoCentering::class
        )
        setLockHandlers(
                LOCK_CUSTOM_TURRET_CONTROLLER, CustomTurretControllerEnabled::class, CustomTurretControllerDisabled::class
        )
        setLockHandlers(
                LOCK_SCREEN_POINTER,
                PointerCameraController.Activated::class,
                PointerCameraController.Deactivated::class
        )
        setLockHandlers(
                LOCK_SHOT_BUTTON_POINTER,
                ShotButtonCameraController.Activated::class,
                ShotButtonCameraController.Deactivated::class
        )

        for (action in trackedActions) {
            entity.input.addActionBinding(action, this::handleGameAction)
        }
    }

    /**
     * Binds one message that sets a lock bit and another that clears the same bit.
     */
    private fun setLockHandlers(
            lockMask: Int,
            lockMessageClass: KClass<out EntityMessage>,
            unlockMessageClass: KClass<out EntityMessage>
    ) {
        entity.on(lockMessageClass) { locks.lock(lockMask) }
        entity.on(unlockMessageClass) { locks.unlock(lockMask) }
    }

    private fun handleGameAction(e: GameActionEvent) {
        if (e.isPressed) {
            activeActions += e.id
        } else {
            activeActions -= e.id
        }
    }

    /**
     * The limit is checked before deltaMillis is added, so with 16 ms ticks idleTime first exceeds
     * 10000 at 10016, on the 627th idle tick, and recentering fires then.
     */
    override fun tick(time: Int, deltaMillis: Int) {
        if (isNotIdle()) {
            idleTime = 0L
            return
        }
        if (idleTime > MAX_IDLE_TIME) {
            // A turret already at zero lets idleTime keep growing without firing; resetting after
            // a recenter makes the next one wait a full idle period.
            if (!turret.direction.equal(0.0f, 0.001f)) {
                idleTime = 0L
                entity.send(LocalTurretControlEvent)
                turret.returnToDefaultDirection()
                return
            }
        }
        idleTime += deltaMillis.toLong()
    }

    // The turret is not idle while auto-centering is locked, a tracked action is held or the tank is not controlled locally.
    private fun isNotIdle(): Boolean {
        return locks.isLocked || activeActions.isNotEmpty() || !entity.isPossessed
    }

    companion object {
        /**
         * Distinct powers of two, so several locks can combine in one mask.
         */
        const val LOCK_DISABLED = 0b0001
        const val LOCK_CUSTOM_TURRET_CONTROLLER = 0b0010
        const val LOCK_SCREEN_POINTER = 0b0100
        const val LOCK_SHOT_BUTTON_POINTER = 0b1000

        /**
         * Milliseconds, compared against idleTime.
         */
        const val MAX_IDLE_TIME = 10000L

        @JvmField
        val trackedActions: List<GameAction> = listOf(
                GameAction.SHOT, GameAction.ROTATE_TURRET_LEFT, GameAction.ROTATE_TURRET_RIGHT, GameAction.CENTER_TURRET
        )
    }
}
