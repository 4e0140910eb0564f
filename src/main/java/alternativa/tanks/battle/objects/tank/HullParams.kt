/*
 * Immutable mass holder with data-class equality and copy.
 */
package alternativa.tanks.battle.objects.tank

data class HullParams(val mass: Float)
