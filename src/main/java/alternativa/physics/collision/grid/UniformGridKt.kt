/*
 * Calls block for every grid cell overlapping the given box, including Cell.NULL placeholders,
 * with its flat index, using the one-sided clamped index ranges on each axis.
 */
@file:JvmName("UniformGridKt")

package alternativa.physics.collision.grid

import alternativa.math.AABB

inline fun UniformGrid.forEachCell(aabb: AABB, block: (UniformGrid.Cell, Int) -> Unit) {
	val minIndexX = getMinIndexX(aabb.minX)
	val minIndexY = getMinIndexY(aabb.minY)
	val minIndexZ = getMinIndexZ(aabb.minZ)
	val maxIndexX = getMaxIndexX(aabb.maxX)
	val maxIndexY = getMaxIndexY(aabb.maxY)
	val maxIndexZ = getMaxIndexZ(aabb.maxZ)
	for (cellIndexX in minIndexX..maxIndexX) {
		for (cellIndexY in minIndexY..maxIndexY) {
			for (cellIndexZ in minIndexZ..maxIndexZ) {
				val cellIndex = getIndex1D(cellIndexX, cellIndexY, cellIndexZ)
				block(cells[cellIndex], cellIndex)
			}
		}
	}
}
