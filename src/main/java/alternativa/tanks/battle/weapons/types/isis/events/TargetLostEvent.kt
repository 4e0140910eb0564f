/*
 * Singleton event raised when TargetLockedState's rescan returns no hit.
 */
package alternativa.tanks.battle.weapons.types.isis.events

object TargetLostEvent
