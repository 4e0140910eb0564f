package platform.ai.navigation

import alternativa.math.Vector3
import kotlin.math.abs

/**
 * All tests work in the XZ plane; y is copied into scratch vectors but never read.
 */
class Math2D {

    // Returns 2D cross product of v1 and v2 (|v1||v2|sin(theta))
    private fun cross2D(v1: Vector3, v2: Vector3): Float {
        return v1.x * v2.z - v1.z * v2.x
    }

    private fun approximately(a: Float, b: Float): Boolean {
        return abs(a - b) < epsilon
    }

    // Returns the 2D dot product of a and b in the XZ plane
    fun dot(a: Vector3, b: Vector3): Float {
        return a.x * b.x + a.z * b.z
    }

    // Parameters:
    //   p1: First end of AB
    //   p2: Second end of AB
    //   q1: First end of CD
    //   q2: Second end of CD
    //
    // Returns:
    //   true if lines are intersected, false otherwise
    fun linesIntersected(p1: Vector3, p2: Vector3, q1: Vector3, q2: Vector3, considerCollinearOverlapAsIntersect: Boolean = true): Boolean {
        // Writes the shared companion vectors, so calls running at once on different threads
        // overwrite each other.
        p.x = p2.x - p1.x
        p.y = p2.y - p1.y
        p.z = p2.z - p1.z

        q.x = q2.x - q1.x
        q.y = q2.y - q1.y
        q.z = q2.z - q1.z

        val crossP = cross2D(p, q)

        ///////////////////////////////////////////////////////////////////////////
        //~ Treat the segments as infinite lines and check for parallelity.
        ///////////////////////////////////////////////////////////////////////////

        pq.x = q1.x - p1.x
        pq.y = q1.y - p1.y
        pq.z = q1.z - p1.z

        val crossPQ = cross2D(pq, p)

        // Collinear: overlap means q1 projects onto AB within [0, |p|²], or p1 projects onto CD
        // within [0, |q|²].
        if (approximately(crossP, 0f) && approximately(crossPQ, 0f)) {
            // Collinear.
            if (considerCollinearOverlapAsIntersect)
                return (0f <= dot(pq, p) && dot(pq, p) <= dot(p, p)) || (0f <= -dot(pq, q) && -dot(pq, q) <= dot(q, q))
            else
                return false
        } else if (approximately(crossP, 0f) && !approximately(crossPQ, 0f)) {
            // Parallel, non intersecting.
            return false
        }

        ///////////////////////////////////////////////////////////////////////////
        // Check if the intersection point of the lines is on both line segments.
        ///////////////////////////////////////////////////////////////////////////

        val a = cross2D(pq, q) / crossP
        val b = cross2D(pq, p) / crossP

        // Main collinearity check is above (before calculating a and b).
        // Wasted calculations above, but eliminates division by zero with this check.
        if (approximately(crossP, 0f)) {
            return false
        }

        // Endpoints are inclusive, so segments that only touch count as intersecting.
        return 0.0 <= a && a <= 1.0 && 0.0 <= b && b <= 1.0
    }

    companion object {
        // Scratch variables:
        @JvmField
        val p = Vector3()
        @JvmField
        val q = Vector3()
        @JvmField
        val pq = Vector3()
    }

    /**
     * Absolute tolerance on cross products, which scale with squared segment length.
     */
    val epsilon = 0.001f
}
