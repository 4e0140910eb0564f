/*
 * Stateless singleton event for a primary shot, typed as a StrikerEvent.
 */
package alternativa.tanks.battle.weapons.types.scorpio.fsm.events

import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent

object PrimaryShotEvent : StrikerEvent
