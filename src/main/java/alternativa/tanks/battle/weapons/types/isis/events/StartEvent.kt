/*
 * Stateless singleton marker whose object identity alone carries the event's meaning.
 */
package alternativa.tanks.battle.weapons.types.isis.events

object StartEvent
