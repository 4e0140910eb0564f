/*
 * Striker state-machine event that carries a mutable index of the barrel firing a primary shot.
 */
package alternativa.tanks.battle.weapons.types.terminator.fsm.events

import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent

class PrimaryShotEvent(
		@JvmField var barrelIndex: Int
) : StrikerEvent
