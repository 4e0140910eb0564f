/*
 * An event that carries only a numeric user id, held as a Long.
 */
package alternativa.tanks.battle.events.death

class TankReloadedEvent(val userId: Long)
