/*
 * Reacts to the tank's role changes. BOSS and INCARNATION send a lock for each type in
 * lockedSupplies, VICTIM sends the matching unlocks, other roles do nothing, and BOSS also shows
 * an infinite effect for each type in infiniteEffectSupplies. For INCARNATION with notifications
 * enabled, it records a due time, and the fixed-step tick dispatches one green localized message
 * through the redux gateway once physics time passes that time. The tick is registered in
 * initComponent and removed in destroyComponent.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.ServiceDelegate
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.entity.EntityComponent
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.user.bossstate.BossRelationRole
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.hud.BattleMessageActions
import tanks.client.lobby.redux.battle.hud.BattleMessageColor
import tanks.client.lobby.redux.battle.hud.BattleMessageContent

class LocalBossNotificationComponent : EntityComponent(), TickFunction {
    companion object {
        const val MESSAGE_DELAY = 1500
    }

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    var notificationEnabled = true
    var messageScheduled = false
    var messageScheduledTime = 0
    var bossState = BossRelationRole.VICTIM
    override val tickGroup: TickGroup = TickGroup.FIXED_TIME_STEP

    /**
     * The flag is read only when an INCARNATION role arrives, so changing it affects later role
     * changes only.
     */
    fun init(notificationEnabled: Boolean = true) {
        this.notificationEnabled = notificationEnabled
    }

    override fun initComponent() {
        entity.on(RoleChangedMessage::class) {
            bossState = it.role
            when (bossState) {
                BossRelationRole.BOSS -> {
                    lockSupplies()
                    setInfiniteSuppliesEffect()
                }
                BossRelationRole.INCARNATION -> {
                    lockSupplies()
                    if (notificationEnabled) {
                        notifyYouAreBoss()
                    }
                }
                BossRelationRole.VICTIM -> {
                    unlockSupplies()
                }
                else -> {}
            }
        }
        world.addTickFunction(this)
    }

    override fun destroyComponent() {
        world.removeTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // The comparison is strict: a message scheduled at physics time 1000 fires on the first
        // tick with a time above 2500. Clearing the flag first makes each schedule dispatch once.
        if (messageScheduled && time > messageScheduledTime) {
            messageScheduled = false
            gateway.dispatch(BattleMessageActions.AddLocalizedMessage(BattleMessageColor.GREEN, BattleMessageContent.JGR_YOU_ARE_THE_BOSS, emptyArray()))
        }
    }

    private fun notifyYouAreBoss() {
        messageScheduled = true
        // A second INCARNATION before the message fires moves the due time forward and still
        // yields a single message.
        messageScheduledTime = world.physicsTime + MESSAGE_DELAY
    }

    private fun lockSupplies() {
        for (type in lockedSupplies) {
            entity.send(LockInventoryMessage(4, type))
        }
    }

    private fun unlockSupplies() {
        for (type in lockedSupplies) {
            entity.send(UnlockInventoryMessage(4, type))
        }
    }

    private fun setInfiniteSuppliesEffect() {
        for (type in infiniteEffectSupplies) {
            entity.send(ShowInfiniteEffectMessage(type))
        }
    }
}
