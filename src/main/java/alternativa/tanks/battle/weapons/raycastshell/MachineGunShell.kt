/*
 * Decides what a machine gun bullet does when its raycast shell reports a hit. A target hit ends
 * as TANK. Any other hit ends as STATIC when it is too steep or the ricochet limit is reached.
 * Otherwise the direction is reflected off the surface normal, written into the shell and counted
 * as a RICOCHET. init must run before any hit because shooter is lateinit, and InitShellMessage
 * resets the ricochet count for a reused shell.
 */
package alternativa.tanks.battle.weapons.raycastshell

import alternativa.math.Vector3
import alternativa.tanks.battle.isTargetHit
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.RaycastShellHitMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import kotlin.math.cos

class MachineGunShell : EntityComponent() {
    private val hitMessage = MachineGunHitMessage()
    private lateinit var raycastShell: RaycastShell
    private var maxRicochetAngleCos: Float = 0f
    private var maxRicochetCount: Int = 0
    private var numberOfRicochets: Int = 0
    private lateinit var shooter: BattleEntity

    override fun initComponent() {
        raycastShell = entity.getComponent(RaycastShell::class)
        entity.on(RaycastShellHitMessage::class, 0, false, ::onHit)
        entity.on(InitShellMessage::class, 0, false) {
            numberOfRicochets = 0
        }
    }

    fun init(maxRicochetCount: Int, maxRicochetAngle: Float, shooter: BattleEntity) {
        this.shooter = shooter
        this.maxRicochetCount = maxRicochetCount
        // The cosine is negated because the dot product of a unit direction and its normal is
        // negative on impact. Example: an angle of π/3 gives -0.5, so a dot of -0.8 stops the
        // bullet while -0.3 ricochets.
        this.maxRicochetAngleCos = -cos(maxRicochetAngle)
    }

    private fun onHit(m: RaycastShellHitMessage) {
        if (m.rayHit.isTargetHit()) {
            sentHitMessage(m, MachineGunHitType.TANK)
        } else {
            val normal: Vector3 = m.rayHit.normal
            val hitDirection: Vector3 = m.hitDirection
            val cosAngle: Float = hitDirection.x * normal.x + hitDirection.y * normal.y + hitDirection.z * normal.z
            // Too steep a hit or ricochet limit reached: the bullet stops
            if (cosAngle < maxRicochetAngleCos || numberOfRicochets >= maxRicochetCount) {
                sentHitMessage(m, MachineGunHitType.STATIC)
            } else {
                hitDirection.reflect(normal)
                raycastShell.direction.init(hitDirection)
                raycastShell.prevPosition.init(raycastShell.currPosition)
                sentHitMessage(m, MachineGunHitType.RICOCHET)
                val hitPosition: Vector3 = m.hitMessage.hitPosition
                numberOfRicochets++
            }
        }
    }

    private fun sentHitMessage(m: RaycastShellHitMessage, hitType: MachineGunHitType) {
        // One message object is reused and sent to the bullet entity before the shooter.
        hitMessage.init(m.rayHit.position, hitType)
        entity.send(hitMessage)
        shooter.send(hitMessage)
    }
}
