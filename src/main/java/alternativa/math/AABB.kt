package alternativa.math

/**
 * Axis-aligned bounding box. A box made with no arguments, or reset, is empty (min above max), so
 * the first add takes the added box as it is.
 */
class AABB(
    @JvmField var minX: Float = Float.MAX_VALUE,
    @JvmField var minY: Float = Float.MAX_VALUE,
    @JvmField var minZ: Float = Float.MAX_VALUE,
    @JvmField var maxX: Float = -Float.MAX_VALUE,
    @JvmField var maxY: Float = -Float.MAX_VALUE,
    @JvmField var maxZ: Float = -Float.MAX_VALUE
) {
    /**
     * For an empty box this is -Float.MAX_VALUE - Float.MAX_VALUE, which overflows to -Infinity.
     */
    val sizeX get() = maxX - minX
    val sizeY get() = maxY - minY
    val sizeZ get() = maxZ - minZ
    /**
     * Each read allocates a new Vector3.
     */
    val size get() = Vector3(sizeX, sizeY, sizeZ)

    /**
     * For an empty box this is 0.5f * (MAX + -MAX) = 0.
     */
    val centerX get() = 0.5f * (minX + maxX)
    val centerY get() = 0.5f * (minY + maxY)
    val centerZ get() = 0.5f * (minZ + maxZ)
    val center get() = Vector3(centerX, centerY, centerZ)

    /**
     * Restores the same empty state the default constructor gives.
     */
    fun reset() {
        minX = Float.MAX_VALUE
        minY = Float.MAX_VALUE
        minZ = Float.MAX_VALUE
        maxX = -Float.MAX_VALUE
        maxY = -Float.MAX_VALUE
        maxZ = -Float.MAX_VALUE
    }

    /** Grows this box to enclose the other one. */
    fun add(other: AABB) {
        // Each bound is compared on its own. Box 0..1 plus box -2..0.5 gives -2..1. Adding an
        // empty box changes nothing.
        if (other.minX < minX) minX = other.minX
        if (other.minY < minY) minY = other.minY
        if (other.minZ < minZ) minZ = other.minZ
        if (other.maxX > maxX) maxX = other.maxX
        if (other.maxY > maxY) maxY = other.maxY
        if (other.maxZ > maxZ) maxZ = other.maxZ
    }

    /**
     * The copy shares no state with this box.
     */
    fun clone() = AABB(minX, minY, minZ, maxX, maxY, maxZ)

    override fun toString() = "AABB($minX, $minY, $minZ, $maxX, $maxY, $maxZ)"

    /** One coordinate axis of a box: its bounds read and written by index. */
    interface Axis {
        fun getMin(aabb: AABB): Float
        fun getMax(aabb: AABB): Float
        fun setMin(aabb: AABB, value: Float)
        fun setMax(aabb: AABB, value: Float)
        /**
         * Derived from the axis accessors, so an implementation only supplies the four bound
         * methods.
         */
        fun getSize(aabb: AABB) = getMax(aabb) - getMin(aabb)
    }

    companion object {
        /**
         * JvmField makes this a static field for Java callers. Index 0 is X, 1 is Y and 2 is Z.
         */
        @JvmField
        val axes: Array<Axis> = arrayOf(
            object : Axis {
                override fun getMin(aabb: AABB) = aabb.minX
                override fun getMax(aabb: AABB) = aabb.maxX
                override fun setMin(aabb: AABB, value: Float) { aabb.minX = value }
                override fun setMax(aabb: AABB, value: Float) { aabb.maxX = value }
            },
            object : Axis {
                override fun getMin(aabb: AABB) = aabb.minY
                override fun getMax(aabb: AABB) = aabb.maxY
                override fun setMin(aabb: AABB, value: Float) { aabb.minY = value }
                override fun setMax(aabb: AABB, value: Float) { aabb.maxY = value }
            },
            object : Axis {
                override fun getMin(aabb: AABB) = aabb.minZ
                override fun getMax(aabb: AABB) = aabb.maxZ
                override fun setMin(aabb: AABB, value: Float) { aabb.minZ = value }
                override fun setMax(aabb: AABB, value: Float) { aabb.maxZ = value }
            }
        )

        /**
         * Sets result to the box enclosing bound transformed by the column-major 4x4 matrix: the
         * centre is transformed and the half-extents are projected on the absolute rotation.
         */
        fun setTransformedBound(matrix: FloatArray, bound: AABB, result: AABB) {
            // The box is treated as a centre plus half-extents. A matrix with only a translation
            // in entries 12 to 14 moves the centre and leaves the extents as they were.
            val cx = bound.centerX
            val cy = bound.centerY
            val cz = bound.centerZ
            val hx = 0.5f * bound.sizeX
            val hy = 0.5f * bound.sizeY
            val hz = 0.5f * bound.sizeZ
            // The centre is multiplied by the 3x3 part, and entries 12 to 14 add the translation.
            val x = matrix[0] * cx + matrix[4] * cy + matrix[8] * cz + matrix[12]
            val y = matrix[1] * cx + matrix[5] * cy + matrix[9] * cz + matrix[13]
            val z = matrix[2] * cx + matrix[6] * cy + matrix[10] * cz + matrix[14]
            // Absolute values keep each extent nonnegative. In a 90° turn about Z, entries 0 and 5
            // are 0 and entries 1 and 4 are ±1, so ex becomes hy and ey becomes hx: the extents
            // swap.
            val ex = Math.abs(matrix[0]) * hx + Math.abs(matrix[4]) * hy + Math.abs(matrix[8]) * hz
            val ey = Math.abs(matrix[1]) * hx + Math.abs(matrix[5]) * hy + Math.abs(matrix[9]) * hz
            val ez = Math.abs(matrix[2]) * hx + Math.abs(matrix[6]) * hy + Math.abs(matrix[10]) * hz
            // Every bound of result is overwritten, so its earlier contents do not matter.
            result.minX = x - ex
            result.minY = y - ey
            result.minZ = z - ez
            result.maxX = x + ex
            result.maxY = y + ey
            result.maxZ = z + ez
        }
    }
}

/** Whether the boxes, each grown by epsilon, intersect. */
fun overlap(a: AABB, b: AABB, epsilon: Float): Boolean =
    a.minX <= b.maxX + epsilon && b.minX <= a.maxX + epsilon &&
        a.minY <= b.maxY + epsilon && b.minY <= a.maxY + epsilon &&
        a.minZ <= b.maxZ + epsilon && b.minZ <= a.maxZ + epsilon
