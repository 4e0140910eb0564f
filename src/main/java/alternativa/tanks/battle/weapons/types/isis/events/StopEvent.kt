/*
 * Singleton event raised whenever a firing or lockout state sees the trigger released.
 */
package alternativa.tanks.battle.weapons.types.isis.events

object StopEvent
