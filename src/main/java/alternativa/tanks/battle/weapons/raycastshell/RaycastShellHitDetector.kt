/*
 * Turns each raycast shell hit into a tank hit message or a static hit message. Target hits are
 * always reported. Static hits are reported only once the counter's static count has reached its
 * limit, so earlier static hits send nothing.
 */
package alternativa.tanks.battle.weapons.raycastshell

import alternativa.tanks.battle.battleEntity
import alternativa.tanks.battle.isTargetHit
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.RaycastShellHitMessage
import alternativa.tanks.entity.EntityComponent

class RaycastShellHitDetector : EntityComponent() {

    private lateinit var hitCounter: RaycastShellHitCounter

    override fun initComponent() {
        hitCounter = entity.getComponent(RaycastShellHitCounter::class)
        entity.on(RaycastShellHitMessage::class, PRIORITY, dispatchOnce = false, handler = this::onHit)
    }

    companion object {

        /**
         * Lower than [RaycastShellHitCounter.PRIORITY]; the static hit check reads the counter's values.
         */
        const val PRIORITY = -10
    }

    private fun onHit(m: RaycastShellHitMessage) {
        val rayHit = m.rayHit
        if (rayHit.isTargetHit()) {
            entity.send(TankHitMessage.get(
                    rayHit.position,
                    m.hitDirection,
                    m.trajectoryLength,
                    rayHit.battleEntity))
        } else { // Static hit. Report only if counter's limit is reached.
            // staticHitCount already includes this hit when the counter's handler has run first.
            // With staticHitLimit 2, the first static hit gives 1 and sends nothing. The second
            // gives 2 and sends StaticHitMessage.
            val hitCount = hitCounter.staticHitCount
            if (hitCount >= hitCounter.staticHitLimit) {
                entity.send(StaticHitMessage.get(m.rayHit, m.hitDirection, m.trajectoryLength))
            }
        }
    }
}
