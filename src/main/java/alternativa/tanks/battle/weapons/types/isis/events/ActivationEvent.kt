/*
 * Stateless singleton event that OffState raises once the trigger is pulled.
 */
package alternativa.tanks.battle.weapons.types.isis.events

object ActivationEvent
