/*
 * Receives the bodies that FlagBaseTrigger reports entering or leaving a flag base zone.
 */
package alternativa.tanks.models.battle.ctf

import alternativa.physics.Body

interface FlagBaseTriggerListener {
    fun onEnterFlagBaseZone(body: Body);

    fun onLeaveFlagBaseZone(body: Body);
}
