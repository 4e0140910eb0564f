/*
 * Immutable holder for the tracked chassis damping value.
 */
package alternativa.tanks.battle.objects.tank.chassis.tracked_chassis

data class TrackedChassisParams (val damping: Float)
