/*
 * Keeps an artillery shell's ray casts from hitting the tank that fired it for a short time after
 * the shell enters battle. Entity messages supply the shooter body and start time, and
 * considerBody compares elapsed physics time with the safe time set by init.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.physics.Body
import alternativa.physics.collision.IRayCollisionFilter
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellCollisionFilter
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.entity.EntityComponent

class ArtilleryShellCollisionFilter :
        EntityComponent(),
        RaycastShellCollisionFilter,
        IRayCollisionFilter {

    private var safeTimeMs: Int = 0
    private var startTime: Int = 0

    override val filter: IRayCollisionFilter = this

    private var shooterBody: Body? = null

    fun init(safeTimeMs: Int) {
        this.safeTimeMs = safeTimeMs
    }

    override fun initComponent() {
        entity.on(InitShellMessage::class) {
            shooterBody = it.shooterBody
        }

        entity.on(AddToBattleMessage::class) {
            startTime = world.physicsTime
        }

        entity.on(RemoveFromBattleMessage::class) {
            shooterBody = null
        }
    }

    /**
     * With safeTimeMs 200 and startTime 1000, at physics time 1150 the difference 150 is not above
     * 200, so the shooter is rejected. At 1201 every body passes, while 1200 still rejects because
     * the comparison is strict.
     */
    override fun considerBody(body: Body): Boolean {
        // After the safe time the shell may also hit its shooter
        if (world.physicsTime - startTime > safeTimeMs) {
            return true
        }

        return body != shooterBody
    }
}
