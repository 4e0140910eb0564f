/*
 * Drives the weapon trigger automatically while a highlighted target exists. Entity messages set
 * or clear bits in a lock mask. The mask's callback removes this tick function from the world on a
 * true argument and re-adds it on false, and tick also returns early while any lock is held. Each
 * tick waits FIRE_DELAY_MS after a target is re-acquired, asks the entity whether an auto shot is
 * allowed, and pulls the trigger, releasing it at once when forceDiscreteShooting is set. init
 * must run before startComponent, which reads the gateway.
 */
package alternativa.tanks.models.weapons.targeting

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.ActivatePauseMessage
import alternativa.tanks.battle.objects.tank.messages.DeactivatePauseMessage
import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import alternativa.tanks.utils.LockMask

import com.minofen.redux.model.ReduxToModelGateway

import tanks.client.lobby.redux.TOState

class AutoFireHighlightedComponent : EntityComponent(), TickFunction {

    lateinit var weaponTrigger: WeaponTrigger

    override val tickGroup: TickGroup = TickGroup.EFFECTS

    /**
     * Game time when a target was found after all targets were lost. Shots wait FIRE_DELAY_MS past
     * it: a find at 1000 means no pull until a tick at 1101 or later.
     */
    private var caughtTargetTime : Int = 0
    private var nextCheckTime : Int = 0
    private var forceDiscreteShooting : Boolean = false

    private val locks = LockMask(2) {
        if (it) {
            world.removeTickFunction(this)
        } else {
            world.addTickFunction(this)
        }
    }

    private lateinit var gateway: ReduxToModelGateway<TOState>

    fun init(gateway: ReduxToModelGateway<TOState>, forceDiscreteShooting: Boolean) {
        this.gateway = gateway
        this.forceDiscreteShooting = forceDiscreteShooting
    }

    override fun initComponent() {
        weaponTrigger = entity.getComponent(WeaponTrigger::class)
        entity.on(LostAllHighlightedTargets::class) {
            // The release comes before the lock, because once the lock is set isNotLocked is false
            // and the release would be skipped.
            releaseTriggerForContinuousShootingWeapon()
            locks.lock(LOCK_LOST_TARGET)
        }
        entity.on(FoundHighlightedTarget::class) {
            // Only the first find after a loss restarts the delay; repeated finds while already
            // tracking leave caughtTargetTime alone.
            if (locks.contains(LOCK_LOST_TARGET)) {
                caughtTargetTime = world.gameTime
            }
            locks.unlock(LOCK_LOST_TARGET)
        }
        entity.on(EnableAutoFireHighlighted::class) {
            locks.unlock(LOCK_DISABLED)
        }
        entity.on(DisableAutoFireHighlighted::class) {
            locks.lock(LOCK_DISABLED)
        }
        entity.on(DeactivatePauseMessage::class) {
            locks.unlock(LOCK_PAUSE)
        }
        entity.on(ActivatePauseMessage::class) {
            releaseTriggerForContinuousShootingWeapon()
            locks.lock(LOCK_PAUSE)
        }
        entity.on(WeaponEnabledMessage::class) {
            weaponTrigger.clearSavedPull()
        }
    }

    override fun startComponent() {
        // No handler in this class unlocks LOCK_SETTINGS, so with autoFire off at start the
        // component stays idle.
        if (!gateway.store.state.settings.controlsSettings.autoFire) {
            locks.lock(LOCK_SETTINGS)
        }
    }

    private fun releaseTriggerForContinuousShootingWeapon() {
        if (!forceDiscreteShooting) {
            if (locks.isNotLocked) {
                weaponTrigger.release()
            }
        }
    }

    private fun isAutoShotAllowed(time: Int): Boolean {
        return send(IsAutoShotAllowedMessage.get(world.gameTime), entity).allowed
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (!locks.isNotLocked) return

        // Discrete mode fires at most once per CHECK_INTERVAL_FOR_DISCRETE_MS: a pull at 1110
        // blocks ticks until 1160. Continuous mode ignores nextCheckTime and pulls on every
        // allowed tick.
        if (time < nextCheckTime && forceDiscreteShooting) return
        if (time <= caughtTargetTime + FIRE_DELAY_MS) return
        if (!isAutoShotAllowed(time)) return

        nextCheckTime = time + CHECK_INTERVAL_FOR_DISCRETE_MS
        weaponTrigger.pull()
        if (forceDiscreteShooting) {
            weaponTrigger.release()
        }
    }

    companion object {
        const val LOCK_DISABLED = 1
        const val LOCK_LOST_TARGET = 2
        const val LOCK_PAUSE = 4
        const val LOCK_SETTINGS = 8
        const val CHECK_INTERVAL_FOR_DISCRETE_MS = 50
        const val FIRE_DELAY_MS = 100
    }
}
