/*
 * Turns a flag-base trigger listener into a single callback that fires only when a body enters the
 * zone.
 */
package alternativa.tanks.models.battle.pointbased

import alternativa.physics.Body
import alternativa.tanks.models.battle.ctf.FlagBaseTriggerListener

class FlagBaseTriggerListenerSimplifier(
    val backend: (body: Body) -> Unit
): FlagBaseTriggerListener {

    override fun onEnterFlagBaseZone(body: Body) {
        backend(body)
    }

    /**
     * Leaving the zone is ignored.
     */
    override fun onLeaveFlagBaseZone(body: Body) = Unit
}
