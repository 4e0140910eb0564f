/*
 * Accumulates an axis-aligned box around added points. Bounds start inverted at plus or minus
 * infinity, so the first add sets both min and max to that point, and reset restores this empty
 * state.
 */
package alternativa.engine3d.containers

class BoundingBox {
	var boundMinX = Float.POSITIVE_INFINITY
	var boundMinY = Float.POSITIVE_INFINITY
	var boundMinZ = Float.POSITIVE_INFINITY
	var boundMaxX = Float.NEGATIVE_INFINITY
	var boundMaxY = Float.NEGATIVE_INFINITY
	var boundMaxZ = Float.NEGATIVE_INFINITY

	fun reset() {
		boundMinX = Float.POSITIVE_INFINITY
		boundMinY = Float.POSITIVE_INFINITY
		boundMinZ = Float.POSITIVE_INFINITY
		boundMaxX = Float.NEGATIVE_INFINITY
		boundMaxY = Float.NEGATIVE_INFINITY
		boundMaxZ = Float.NEGATIVE_INFINITY
	}

	/**
	 * Adding (1,2,3) then (-1,5,0) gives X -1..1, Y 2..5, Z 0..3.
	 */
	fun add(x: Float, y: Float, z: Float) {
		boundMinX = kotlin.math.min(boundMinX, x)
		boundMaxX = kotlin.math.max(boundMaxX, x)
		boundMinY = kotlin.math.min(boundMinY, y)
		boundMaxY = kotlin.math.max(boundMaxY, y)
		boundMinZ = kotlin.math.min(boundMinZ, z)
		boundMaxZ = kotlin.math.max(boundMaxZ, z)
	}
}
