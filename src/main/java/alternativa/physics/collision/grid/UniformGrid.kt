/*
 * Builds a uniform 3D grid over the combined bounding box of a set of collision shapes and walks
 * the cells a ray passes through. The constructor grows the grid box from every shape's box and
 * gives each axis floor(size / cellSize) + 1 cells. It then creates a Cell only at flat indices
 * that some shape overlaps; every other slot keeps the shared Cell.NULL. walkRayCells clips the
 * ray to the grid box and steps three per-axis IndexIterators, each time advancing the axis whose
 * next boundary comes first, and hands each cell to a visitor. The scratch vectors, interval and
 * iterators are fields, so overlapping walks on one grid would overwrite each other's state.
 */
package alternativa.physics.collision.grid

import alternativa.math.AABB
import alternativa.math.Vector3
import alternativa.physics.collision.CollisionShape
import alternativa.physics.collision.Interval
import alternativa.physics.collision.intersectRayWithAABB
import kotlin.math.abs
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost
import kotlin.ranges.coerceIn

class UniformGrid(val cellSize: Float, shapes: List<CollisionShape>) {

	val aabb: AABB = AABB()
	val cells: Array<Cell>

	private val xIterator: IndexIterator = IndexIterator(0)
	private val yIterator: IndexIterator = IndexIterator(1)
	private val zIterator: IndexIterator = IndexIterator(2)

	val gridSizeX: Int
	val gridSizeY: Int
	val gridSizeZ: Int
	val cellCount: Int

	private val _start = Vector3()
	private val _end = Vector3()
	private val _interval = Interval()

	init {
		if (shapes.isEmpty()) {
			cells = Array<Cell>(0) { Cell.NULL }
			gridSizeX = 0
			gridSizeY = 0
			gridSizeZ = 0
			cellCount = 0
		} else {
			for (i in shapes.indices) {
				val shape = shapes[i]
				aabb.add(shape.aabb)
			}
			// Example: sizeX 10 with cellSize 4 gives 10 / 4 = 2.5, truncated to 2, plus 1 = 3
			// cells covering 12 units; a zero size still gets one cell.
			gridSizeX = (aabb.sizeX / cellSize).toInt() + 1
			gridSizeY = (aabb.sizeY / cellSize).toInt() + 1
			gridSizeZ = (aabb.sizeZ / cellSize).toInt() + 1
			cellCount = gridSizeX * gridSizeY * gridSizeZ
			cells = Array(cellCount) { Cell.NULL }
			for (i in shapes.indices) {
				val shape = shapes[i]
				val shapeAABB = shape.aabb
				val minIndexX = getMinIndexX(shapeAABB.minX)
				val minIndexY = getMinIndexY(shapeAABB.minY)
				val minIndexZ = getMinIndexZ(shapeAABB.minZ)
				val maxIndexX = getMaxIndexX(shapeAABB.maxX)
				val maxIndexY = getMaxIndexY(shapeAABB.maxY)
				val maxIndexZ = getMaxIndexZ(shapeAABB.maxZ)
				for (cellIndexX in minIndexX..maxIndexX) {
					for (cellIndexY in minIndexY..maxIndexY) {
						for (cellIndexZ in minIndexZ..maxIndexZ) {
							val cellIndex = getIndex1D(cellIndexX, cellIndexY, cellIndexZ)
							var cell = cells[cellIndex]
							if (cell === Cell.NULL) {
								// Recover the cell's 3D coordinates from its flat index
								val x = cellIndex / (gridSizeY * gridSizeZ)
								// Cells are laid out with x outermost and z fastest: for gridSizeY
								// 3, gridSizeZ 4, index 17 gives x = 17 / 12 = 1, y = (17 - 12) /
								// 4 = 1 and z = 17 - 12 - 4 = 1.
								val y = (cellIndex - gridSizeY * gridSizeZ * x) / gridSizeZ
								val minX = aabb.minX + x * cellSize
								val minY = aabb.minY + y * cellSize
								val minZ = aabb.minZ + (cellIndex - gridSizeY * gridSizeZ * x - gridSizeZ * y) * cellSize
								cell = Cell(AABB(minX, minY, minZ, minX + cellSize, minY + cellSize, minZ + cellSize))
								cells[cellIndex] = cell
							}
							cell.shapes.add(shape)
						}
					}
				}
			}
		}
	}

	private fun getIndexX(value: Float): Int {
		// The two-sided clamp keeps ray endpoints that round just outside the box on a valid cell.
		return ((value - aabb.minX) / cellSize).toInt().coerceIn(0, gridSizeX - 1)
	}

	private fun getIndexY(value: Float): Int {
		return ((value - aabb.minY) / cellSize).toInt().coerceIn(0, gridSizeY - 1)
	}

	private fun getIndexZ(value: Float): Int {
		return ((value - aabb.minZ) / cellSize).toInt().coerceIn(0, gridSizeZ - 1)
	}

	fun getMinIndexX(value: Float): Int {
		// Only the low end is clamped, so a box starting past the grid's far side gets an index
		// above the max, and callers' ranges come out empty.
		return ((value - aabb.minX) / cellSize).toInt().coerceAtLeast(0)
	}

	fun getMinIndexY(value: Float): Int {
		return ((value - aabb.minY) / cellSize).toInt().coerceAtLeast(0)
	}

	fun getMinIndexZ(value: Float): Int {
		return ((value - aabb.minZ) / cellSize).toInt().coerceAtLeast(0)
	}

	fun getMaxIndexX(value: Float): Int {
		// Only the high end is clamped, so a box ending a full cell or more below the grid gets a
		// negative index and an empty range.
		return ((value - aabb.minX) / cellSize).toInt().coerceAtMost(gridSizeX - 1)
	}

	fun getMaxIndexY(value: Float): Int {
		return ((value - aabb.minY) / cellSize).toInt().coerceAtMost(gridSizeY - 1)
	}

	fun getMaxIndexZ(value: Float): Int {
		return ((value - aabb.minZ) / cellSize).toInt().coerceAtMost(gridSizeZ - 1)
	}

	fun getIndex1D(xIndex: Int, yIndex: Int, zIndex: Int): Int {
		return xIndex * (gridSizeY * gridSizeZ) + yIndex * gridSizeZ + zIndex
	}

	fun walkRayCells(rayOrigin: Vector3, rayDirection: Vector3, rayLength: Float, visitor: CellVisitor) {
		if (!intersectRayWithAABB(rayOrigin, rayDirection, aabb, _interval)) {
			return
		}
		// A ray starting inside the box gets a non-positive entry time and starts at its origin.
		if (_interval.min > 0.0f) {
			_start.initRayPoint(rayOrigin, rayDirection, _interval.min)
		} else {
			_start.init(rayOrigin)
		}
		// The segment ends at whichever comes first: leaving the box or reaching rayLength.
		if (_interval.max < rayLength) {
			_end.initRayPoint(rayOrigin, rayDirection, _interval.max)
		} else {
			_end.initRayPoint(rayOrigin, rayDirection, rayLength)
		}
		val startIndexX = getIndexX(_start.x)
		val endIndexX = getIndexX(_end.x)
		// This is the ray parameter between successive x boundaries; a zero direction gives
		// infinity, and that axis never advances because its next time is Float.MAX_VALUE.
		val timeXStep = cellSize / rayDirection.x
		xIterator.init(startIndexX, endIndexX, getNextCellTime(rayDirection.x, rayOrigin.x, aabb.minX + startIndexX * cellSize), abs(timeXStep))
		val startIndexY = getIndexY(_start.y)
		val endIndexY = getIndexY(_end.y)
		val timeYStep = cellSize / rayDirection.y
		yIterator.init(startIndexY, endIndexY, getNextCellTime(rayDirection.y, rayOrigin.y, aabb.minY + startIndexY * cellSize), abs(timeYStep))
		val startIndexZ = getIndexZ(_start.z)
		val endIndexZ = getIndexZ(_end.z)
		val timeZStep = cellSize / rayDirection.z
		zIterator.init(startIndexZ, endIndexZ, getNextCellTime(rayDirection.z, rayOrigin.z, aabb.minZ + startIndexZ * cellSize), abs(timeZStep))
		while (xIterator.isIndexValid() && yIterator.isIndexValid() && zIterator.isIndexValid()) {
			// The axis with the earliest boundary crossing is the one the ray leaves the current
			// cell through; on ties the later argument wins.
			val iterator = min(xIterator, min(yIterator, zIterator))
			val cellIndex = getIndex1D(xIterator.index, yIterator.index, zIterator.index)
			val cell = cells[cellIndex]
			// The visitor gets the parameter at which the ray exits this cell and returns false to
			// stop the walk early.
			if (!visitor.visit(cell, iterator.nextCellTime)) {
				break
			}
			iterator.nextIndex()
		}
	}

	private fun min(a: IndexIterator, b: IndexIterator): IndexIterator {
		return if (a.nextCellTime < b.nextCellTime) a else b
	}

	private fun getNextCellTime(direction: Float, startValue: Float, cellMinValue: Float): Float {
		return when {
			// Times are measured from the ray origin: origin 1, cell min 0, cellSize 4, direction
			// 2 gives (4 - 1) / 2 = 1.5, reaching x = 4.
			direction > 0.0f -> {
				(cellSize - (startValue - cellMinValue)) / direction
			}
			direction < 0.0f -> {
				-(startValue - cellMinValue) / direction
			}
			else -> {
				Float.MAX_VALUE
			}
		}
	}

	/**
	 * Counts the indices from start to end inclusive: start 3, end 1 gives step -1 and count 3,
	 * visiting 3, 2, 1.
	 */
	class IndexIterator(val axis: Int) {

		var index = 0
		private var indexStep = 0
		var nextCellTime = 0.0f
		private var timeStep = 0.0f
		private var cellCount = 0
		private var cellIndex = 0

		fun init(startIndex: Int, endIndex: Int, nextCellTime: Float, timeStep: Float) {
			this.index = startIndex
			val indexDelta = endIndex - startIndex
			this.indexStep = sign(indexDelta)
			cellIndex = 0
			cellCount = abs(indexDelta) + 1
			this.nextCellTime = nextCellTime
			this.timeStep = timeStep
		}

		private fun sign(value: Int): Int {
			return when {
				value < 0 -> -1
				value > 0 -> 1
				else -> 0
			}
		}

		fun isIndexValid(): Boolean {
			return cellIndex < cellCount
		}

		fun nextIndex() {
			cellIndex++
			index += indexStep
			nextCellTime += timeStep
		}
	}

	interface CellVisitor {
		fun visit(cell: Cell, exitTime: Float): Boolean
	}

	/**
	 * Empty slots hand Cell.NULL to walkRayCells and forEachCell callers; the constructor never
	 * adds shapes to it.
	 */
	class Cell(val aabb: AABB) {
		val shapes = mutableListOf<CollisionShape>()

		companion object {
			val NULL = Cell(AABB())
		}
	}

	companion object {
		val NULL = UniformGrid(0.0f, emptyList())
	}
}
