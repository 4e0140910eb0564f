/*
 * Defines the camera's offset from the pivot as a curve. Four fixed control points, each a back
 * distance and a height, are blended through bezier at parameter t, one axis at a time.
 * PathPoint.length gives the straight-line distance to the point.
 */
package alternativa.tanks.camera

import alternativa.math.bezier
import kotlin.math.hypot

class FollowCameraRelativePath {
    private val p0 = PathPoint(545f, 0f)
    private val p1 = PathPoint(1395f, 930f)
    private val p2 = PathPoint(1565f, 2245f)
    private val p3 = PathPoint(760f, 3105f)

    fun getPoint(t: Float, outPoint: PathPoint) {
        outPoint.height = bezier(t, p0.height, p1.height, p2.height, p3.height)
        outPoint.distance = bezier(t, p0.distance, p1.distance, p2.distance, p3.distance)
    }

    class PathPoint(
            var distance: Float = 0f,
            var height: Float = 0f
    ) {
        val length
            get() = hypot(distance.toDouble(), height.toDouble()).toFloat()
    }
}
