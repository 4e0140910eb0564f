/*
 * Singleton event raised by ActivationState when its target search finds nothing.
 */
package alternativa.tanks.battle.weapons.types.isis.events

object StartFromIdleStateEvent
