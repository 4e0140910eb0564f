/*
 * Stateless singleton event raised when energy is exhausted during firing.
 */
package alternativa.tanks.battle.weapons.types.isis.events

object NoEnergyEvent
