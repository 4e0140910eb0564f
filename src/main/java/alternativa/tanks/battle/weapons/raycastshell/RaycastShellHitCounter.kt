/*
 * Counts a shell's hits on targets and on static geometry separately, and flags the shell
 * destroyed once either count reaches its limit. The counts reset when the entity is added to
 * battle, while the limits set by init carry over.
 */
package alternativa.tanks.battle.weapons.raycastshell

import alternativa.tanks.battle.isTargetHit
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.RaycastShellHitMessage
import alternativa.tanks.entity.EntityComponent

class RaycastShellHitCounter : EntityComponent() {

    var targetHitLimit: Int = 0
    var staticHitLimit: Int = 0

    var targetHitCount: Int = 0
    var staticHitCount: Int = 0

    fun init(targetHitLimit: Int, staticHitLimit: Int) {
        this.targetHitLimit = targetHitLimit
        this.staticHitLimit = staticHitLimit
    }

    override fun initComponent() {
        entity.on(AddToBattleMessage::class, PRIORITY, dispatchOnce = false) {
            targetHitCount = 0
            staticHitCount = 0
        }

        entity.on(RaycastShellHitMessage::class, PRIORITY, dispatchOnce = false, handler = this::onShellHit)
    }

    companion object {

        const val PRIORITY = 0
    }

    private fun onShellHit(m: RaycastShellHitMessage) {
        if (m.rayHit.isTargetHit()) {
            targetHitCount++
        } else {
            staticHitCount++
        }

        // Either limit ends the shell. With targetHitLimit 3 and staticHitLimit 1, the first
        // static hit destroys it, and target hits destroy it on the third. A limit of 0 destroys
        // it on the first hit of any kind.
        if (targetHitCount >= targetHitLimit || staticHitCount >= staticHitLimit) {
            m.shellDestroyed = true
        }
    }
}
