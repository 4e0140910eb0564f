/*
 * Hands debug shapes to batches of primitives attached to the scene root. Lines, boxes, rectangles
 * and 2D lines each have five batches, one per line width from 1 to 5, and each drawing call
 * clamps its width argument into that range to choose a batch. Circles are built from 3D line
 * segments around a center in the plane set by a normal. flush calls flush on every batch; what
 * flushing does with the queued shapes is up to the batch classes.
 */
package alternativa.tanks

import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Matrix4
import alternativa.math.TWO_PI
import alternativa.math.Vector3
import alternativa.tanks.engine3d.DebugBoxes
import alternativa.tanks.engine3d.DebugLines
import alternativa.tanks.engine3d.DebugLines2D
import alternativa.tanks.engine3d.DebugPrimitives
import alternativa.tanks.engine3d.DebugRectangles
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class DebugDraw(
    sceneRoot: Object3DContainer
) {

    /**
     * Circle vertex buffer that grows to the largest numSegments requested and never shrinks.
     */
    private val points = mutableListOf<Vector3>()
    /**
     * Scratch axis and matrix overwritten on every circle call.
     */
    private val axis = Vector3()
    private val m4 = Matrix4()

    /**
     * Slot more holds width more + 1, so slot 0 draws 1-wide lines and slot 4 draws 5-wide ones.
     */
    private val debugLines = Array(5) { more -> DebugLines(1000, lineWidth = (more + 1).toFloat()) }
    private val debugBoxes = Array(5) { more -> DebugBoxes(100, lineWidth = (more + 1).toFloat()) }
    private val debugRectangles = Array(5) { more -> DebugRectangles(100, lineWidth = (more + 1).toFloat()) }
    private val debugLines2D = Array(5) { more -> DebugLines2D(1000, lineWidth = (more + 1).toFloat()) }
    /**
     * Lets flush and init reach every batch of all four kinds.
     */
    private val primitives = arrayOf<Array<out DebugPrimitives>>(debugLines, debugBoxes, debugRectangles, debugLines2D)

    /**
     * @param lineWidth range from 1 to 5, default is 1
     */
    fun rectangle(
        x: Float,
        y: Float,
        width: Float,
        height: Float,
        color: Int,
        lineWidth: Int = 1
    ) {
        // Clamping makes width 0 use slot 0 and width 9 use slot 4, so out-of-range widths never
        // index outside the array.
        debugRectangles[lineWidth.coerceIn(1, 5) - 1].add(x, y, width, height, color)
    }

    /**
     * @param lineWidth range from 1 to 5, default is 1
     */
    fun rectangle(
        x: Int,
        y: Int,
        width: Int,
        height: Int,
        color: Int,
        lineWidth: Int = 1
    ) {
        rectangle(x.toFloat(), y.toFloat(), width.toFloat(), height.toFloat(), color, lineWidth)
    }

    fun rectangleC(
        centerX: Float,
        centerY: Float,
        width: Float,
        height: Float,
        color: Int,
        lineWidth: Int = 1
    ) {
        // Turns the center into the top-left corner: center (10, 10) with size 4 by 6 gives corner
        // (8, 7).
        rectangle(centerX - width / 2f, centerY - height / 2f, width, height, color, lineWidth)
    }

    /**
     * @param width range from 1 to 5
     */
    fun line(begin: Vector3, end: Vector3, color: Int, width: Int = 1) {
        debugLines[width.coerceIn(1, 5) - 1].add(begin, end, color)
    }

    /**
     * @param size box size
     * @param position box center position
     * @param rotation box rotation
     */
    fun box(size: Vector3, position: Vector3, rotation: Vector3, color: Int, width: Int = 1) {
        debugBoxes[width.coerceIn(1, 5) - 1].add(size, position, rotation, color)
    }

    /**
     * @param size - full box size
     * @param transform transform matrix
     */
    fun box(size: Vector3, transform: Matrix4, color: Int, width: Int = 1) {
        debugBoxes[width.coerceIn(1, 5) - 1].add(size, transform, color)
    }


    /**
     * @param width range from 1 to 5
     */
    fun line2d(x1: Float, y1: Float, x2: Float, y2: Float, color: Int, width: Int = 1) {
        debugLines2D[width.coerceIn(1, 5) - 1].add(x1, y1, x2, y2, color)
    }

    /**
     * @param center circle center position
     * @param radius circle radius
     * @param normal circle normal
     * @param numSegments number circle line segments
     * @param color circle line color
     * @param width circle line width
     */
    fun circle(
        center: Vector3,
        radius: Float,
        normal: Vector3,
        numSegments: Int,
        color: Int,
        width: Int = 1
    ) {
        calculateRotationMatrix(normal, m4)
        m4.setPosition(center)
        ensurePointsSize(numSegments)
        // Each point starts on a circle of the given radius in the XY plane, then m4 rotates it
        // and moves it to center.
        for (i in 0 until numSegments) {
            val point = points[i]
            // With numSegments = 4 the angles are 0, π/2, π and 3π/2.
            val segment = (i * TWO_PI / numSegments).toDouble()
            point.init(
                x = cos(segment).toFloat() * radius,
                y = sin(segment).toFloat() * radius,
                z = 0f
            )
            point.transform(m4)
        }
        // With 4 segments this draws 0-1, 1-2 and 2-3, and the closing line below adds 0-3.
        for (i in 1 until numSegments) {
            line(points[i - 1], points[i], color, width)
        }
        // Last line
        line(points[0], points[numSegments - 1], color, width)
    }

    private fun ensurePointsSize(size: Int) {
        // A negative difference, when the buffer is already big enough, makes the loop run zero
        // times.
        val append = size - points.size
        for (i in 0 until append) {
            points.add(Vector3())
        }
    }

    // Rotation between the Z axis and the normal
    private fun calculateRotationMatrix(normal: Vector3, m4: Matrix4) {
        // axis is normal × Z; for a unit normal its length is the sine of the angle between them,
        // which asin turns back into an angle.
        axis.x = normal.y * Vector3.Z_AXIS.z - normal.z * Vector3.Z_AXIS.y
        axis.y = normal.z * Vector3.Z_AXIS.x - normal.x * Vector3.Z_AXIS.z
        axis.z = normal.x * Vector3.Z_AXIS.y - normal.y * Vector3.Z_AXIS.x
        val axisLenSq = axis.squaredLength().toDouble()
        // A normal along Z, such as (0, 0, 1) or (0, 0, -1), gives an axis shorter than 0.001, so
        // no rotation is applied and the circle stays in the XY plane.
        if (axisLenSq < 1e-6) {
            m4.toIdentity()
        } else {
            val axisLen: Float = sqrt(axisLenSq).toFloat()
            // Normalizes the axis, since setRotation takes the angle separately.
            axis.scale(1 / axisLen)
            m4.setRotation(axis, asin(axisLen.toDouble()).toFloat())
        }
    }

    /**
     * Flushes every batch of each kind in ascending width order.
     */
    fun flush() {
        for (primitives in primitives) {
            for (i in primitives.indices) {
                primitives[i].flush()
            }
        }
    }

    /**
     * Each batch is added to the scene root once at construction; drawing calls only feed data to
     * them.
     */
    init {
        primitives.forEach { primitives ->
            primitives.forEach { sceneRoot.addChild(it) }
        }
    }
}
