/*
 * Carries the charge duration and the chosen barrel from activation into the charging state.
 */
package tanks.client.battle.objects.weapon.types.terminator.fsm.events

import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent

class PrimaryChargeEvent(
        val chargingTimeMs: Int,
        var barrelIndex: Int
) : StrikerEvent
