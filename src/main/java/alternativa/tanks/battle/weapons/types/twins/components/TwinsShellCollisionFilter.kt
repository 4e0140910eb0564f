/*
 * Filters raycast shell hits so that the shell ignores the body that fired it. The shooter body is
 * stored from InitShellMessage and cleared on RemoveFromBattleMessage, and the component serves as
 * its own ray filter.
 */
package alternativa.tanks.battle.weapons.types.twins.components

import alternativa.physics.Body
import alternativa.physics.collision.IRayCollisionFilter
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellCollisionFilter
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.entity.EntityComponent

/**
 * Фильтр коллизий снаряда. Отключает коллизии с собственным танком.
 */
class TwinsShellCollisionFilter : EntityComponent(), RaycastShellCollisionFilter, IRayCollisionFilter {

    var shooterBody: Body? = null

    override val filter: IRayCollisionFilter = this

    override fun initComponent() {
        entity.on(InitShellMessage::class, 0, false) {
            shooterBody = it.shooterBody
        }
        entity.on(RemoveFromBattleMessage::class, 0, false) {
            shooterBody = null
        }
    }

    /**
     * Rejects only the stored shooter body; while shooterBody is null, every body passes.
     */
    override fun considerBody(body: Body): Boolean {
        return body != shooterBody
    }
}
