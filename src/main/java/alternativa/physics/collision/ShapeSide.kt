/*
 * Codes classify stores in serialId; splitEvents routes each shape's events by them.
 */
package alternativa.physics.collision

object ShapeSide {
	internal const val LEFT = 0
	internal const val BOTH = 1
	internal const val RIGHT = 2
}
