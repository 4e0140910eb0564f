/*
 * Keeps the weapon switched off while any of three conditions holds: the tank is out of battle,
 * its client state is not ACTIVE, or a DisableWeaponMessage arrived. Each condition is one flag in
 * a single lock mask, which the handlers registered in initComponent set and clear, and active
 * reads true only while no flag is set.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.utils.LockMask

class WeaponLifecycle : EntityComponent() {
    companion object {
        /**
         * Distinct powers of two, so each reason is tracked on its own and clearing one leaves the
         * others set.
         */
        const val LOCK_NOT_IN_BATTLE = 1
        const val LOCK_INACTIVE_TANK = 2
        const val LOCK_DISABLED = 4
    }

    var removeFromBattleHandlerPriority = 100
    var addToBattleHandlerPriority = -100

    // Sends WeaponDisabledMessage when any lock gets set and WeaponEnabledMessage when all are cleared
    private val locks = LockMask(3) { disabled -> entity.send(if (disabled) WeaponDisabledMessage else WeaponEnabledMessage) }

    val active: Boolean
        get() = locks.isNotLocked

    /**
     * Call before initComponent, because the priorities are read only when the battle handlers are
     * registered there.
     */
    fun init(addToBattleHandlerPriority: Int = -100, removeFromBattleHandlerPriority: Int = 100) {
        this.addToBattleHandlerPriority = addToBattleHandlerPriority
        this.removeFromBattleHandlerPriority = removeFromBattleHandlerPriority
    }

    override fun initComponent() {
        entity.on(AddToBattleMessage::class, addToBattleHandlerPriority, false) { locks.unlock(LOCK_NOT_IN_BATTLE) }
        entity.on(RemoveFromBattleMessage::class, removeFromBattleHandlerPriority, false) { locks.lock(LOCK_NOT_IN_BATTLE) }
        // Any state other than ACTIVE sets the flag, and returning to ACTIVE clears it.
        entity.on(ClientTankStateMessage::class, 0, false) { locks.change(LOCK_INACTIVE_TANK, it.state != ClientTankState.ACTIVE) }
        entity.on(DisableWeaponMessage::class, 0, false) { locks.lock(LOCK_DISABLED) }
        entity.on(EnableWeaponMessage::class, 0, false) { locks.unlock(LOCK_DISABLED) }
    }
}
