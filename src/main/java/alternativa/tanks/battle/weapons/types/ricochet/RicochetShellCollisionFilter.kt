/*
 * Keeps a ricochet shell's rays from hitting the tank that fired it until the shell has bounced
 * once. The shooter's body is taken from InitShellMessage and cleared on RemoveFromBattleMessage.
 * considerBody checks the entity's hit counter on every ray test.
 */
package alternativa.tanks.battle.weapons.types.ricochet

import alternativa.physics.Body
import alternativa.physics.collision.IRayCollisionFilter
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellCollisionFilter
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellHitCounter
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.entity.EntityComponent

class RicochetShellCollisionFilter : EntityComponent(), RaycastShellCollisionFilter, IRayCollisionFilter {
    /**
     * The component acts as its own ray filter.
     */
    override val filter: IRayCollisionFilter = this

    private var shooterBody: Body? = null

    private lateinit var hitCounter: RaycastShellHitCounter

    override fun initComponent() {
        hitCounter = entity.getComponent(RaycastShellHitCounter::class)
        entity.on(InitShellMessage::class, handler = {
            shooterBody = it.shooterBody
        })
        entity.on(RemoveFromBattleMessage::class, handler = {
            shooterBody = null
        })
    }

    // The shooter's own body is ignored until the shell has ricocheted at least once
    override fun considerBody(body: Body): Boolean =
            when {
                // If shooterBody is null, either before InitShellMessage or after removal, the
                // comparison is true for every body, so no body is excluded.
                hitCounter.staticHitCount > 0 -> true
                else -> body != shooterBody
            }
}
