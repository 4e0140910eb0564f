/*
 * Shows or hides a HUD element according to bit locks. The AddToBattleMessage, PossessedMessage
 * and UnpossessedMessage handlers set or clear their locks. The LockMask callback negates its flag
 * and passes it to setVisibility, which subclasses implement.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.PossessedMessage
import alternativa.tanks.entity.UnpossessedMessage
import alternativa.tanks.utils.LockMask

abstract class AbstractHudComponent : EntityComponent() {
    val visibilityLocks = LockMask(3) { notVisible ->
        setVisibility(!notVisible)
    }

    override fun initComponent() {
        entity.on<AddToBattleMessage> {
            visibilityLocks.unlock(LOCK_NOT_IN_BATTLE)
        }
        entity.on<PossessedMessage> {
            visibilityLocks.unlock(LOCK_UNPOSSESSED)
        }
        entity.on<UnpossessedMessage> {
            visibilityLocks.lock(LOCK_UNPOSSESSED)
        }
    }

    abstract fun setVisibility(isVisible: Boolean)

    /**
     * Each lock is its own bit (1, 2, 4), so several can be held at once.
     */
    companion object {
        const val LOCK_UNPOSSESSED = 1
        const val LOCK_NOT_IN_BATTLE = 1 shl 1
        const val LOCK_HIDDEN = 1 shl 2
    }
}
