package alternativa.tanks.battle.weapons.raycastshell

import alternativa.tanks.battle.isTargetHit
import alternativa.tanks.battle.weapons.raycastshell.messages.RaycastShellHitMessage
import alternativa.tanks.entity.EntityComponent

class RicochetShell : EntityComponent() {
    lateinit var raycastShell: RaycastShell

    override fun initComponent() {
        raycastShell = getComponent<RaycastShell>()
        entity.on<RaycastShellHitMessage>(0) {
            onHit(it)
        }
    }

    private fun onHit(m: RaycastShellHitMessage) {
        // Hits on a target end here, so only other surfaces bounce the shell.
        if (m.rayHit.isTargetHit()) return
        val normal = m.rayHit.normal
        val hitDirection = m.hitDirection
        // Mirrors the incoming direction about the surface normal into the shell's own direction,
        // leaving the message's vector as it came for the handlers after this one.
        raycastShell.direction.init(hitDirection)
        raycastShell.direction.reflect(normal)
    }
}
