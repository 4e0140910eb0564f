/*
 * Wraps a convex polygon. The constructor computes a padded bounding box and the vertex average
 * once. isInside and sideDistance then test points against each consecutive vertex pair and the
 * closing pair from last to first. The companion vectors are scratch space shared by all
 * instances.
 */
package platform.ai.navigation

import alternativa.math.Vector3

class PathPolygon(val primitive: ConvexPolygon) {
    val pathNodes: MutableSet<PathNode> = LinkedHashSet()

    val bounds = Bounds2D()
    val middle = Vector3()

    init {
        calculateBounds()
        calculateMiddlePoint()
    }

    private fun calculateBounds() {
        val vertices = primitive.vertices

        for (vertex in vertices) {
            vertex.let {
                // Widens the box 0.1 past each vertex, so points on the border stay within bounds.
                if (it.x - 0.1f < bounds.minX) bounds.minX = it.x - 0.1f
                if (it.x + 0.1f > bounds.maxX) bounds.maxX = it.x + 0.1f
                if (it.z - 0.1f < bounds.minZ) bounds.minZ = it.z - 0.1f
                if (it.z + 0.1f > bounds.maxZ) bounds.maxZ = it.z + 0.1f
            }
        }

    }

    private fun calculateMiddlePoint() {
        val vertices = primitive.vertices

        for (vertex in vertices) {
            middle.add(vertex)
        }

        // Gives the vertex average; for example, (0,0,0), (2,0,0) and (0,0,2) give (0.67,0,0.67).
        middle.scale(1f / vertices.size)
    }

    fun isInside(point: Vector3): Boolean {
        val vertices = primitive.vertices
        val size = vertices.size

        for (i in 1 until size) {
            // Any edge with the point on its outer side rejects it at once.
            if (!polygonSide(vertices[i - 1], vertices[i], point)) return false
        }

        return polygonSide(vertices.last(), vertices.first(), point)
    }

    /**
     * Returns a squared distance, measured in 3D, to the nearest edge.
     */
    fun sideDistance(point: Vector3): Float {
        val vertices = primitive.vertices
        val size = vertices.size

        var minSqDistance = Float.MAX_VALUE

        for (i in 1 until size) {
            val sqDistance = sqDistancePtSegment(vertices[i - 1], vertices[i], point)

            if (sqDistance < minSqDistance) minSqDistance = sqDistance
        }

        val sqDistance = sqDistancePtSegment(vertices.last(), vertices.first(), point)

        return minOf(sqDistance, minSqDistance)
    }

    private fun polygonSide(start: Vector3, end: Vector3, test: Vector3): Boolean {
        // Takes the XZ cross product of the edge and the start-to-point vector. For the edge
        // (0,0)-(1,0) in (x,z), z=-1 gives -1 and is accepted, while z=1 gives 1 and is rejected.
        // The 0.01 tolerance accepts points lying on the edge.
        return ((end.x - start.x) * (test.z - start.z) - (end.z - start.z) * (test.x - start.x)) <= 0.01
    }

    private fun sqDistancePtSegment(a: Vector3, b: Vector3, p: Vector3): Float {
        n.x = b.x - a.x
        n.y = b.y - a.y
        n.z = b.z - a.z

        pa.x = a.x - p.x
        pa.y = a.y - p.y
        pa.z = a.z - p.z

        val c = n.x * pa.x + n.y * pa.y + n.z * pa.z
        var fin = 0f
        // When c > 0 the point projects before a, so a is nearest; when bl > 0 below, b is
        // nearest.
        if (c > 0f) {
            fin = pa.x * pa.x + pa.y * pa.y + pa.z * pa.z
        } else {
            bp.x = p.x - b.x
            bp.y = p.y - b.y
            bp.z = p.z - b.z

            val bl = n.x * bp.x + n.y * bp.y + n.z * bp.z
            if (bl > 0) {
                fin = bp.x * bp.x + bp.y * bp.y + bp.z * bp.z
            } else {
                // Otherwise the projection is subtracted; a=(0,0,0), b=(2,0,0), p=(1,0,1) gives
                // m=-0.5, e=(0,0,-1) and a result of 1.
                val m = c / (n.x * n.x + n.y * n.y + n.z * n.z)

                n.scale(m)
                e.x = pa.x - n.x
                e.y = pa.y - n.y
                e.z = pa.z - n.z

                fin = e.x * e.x + e.y * e.y + e.z * e.z
            }
        }

        return fin
    }

    companion object {
        @JvmField
        val math = Math2D()
        @JvmField
        val n = Vector3()
        @JvmField
        val pa = Vector3()
        @JvmField
        val bp = Vector3()
        @JvmField
        val e = Vector3()
    }
}
