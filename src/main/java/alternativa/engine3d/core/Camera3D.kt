/*
 * Keeps a perspective camera's view, projection and view-projection matrices, its direction axes
 * and six world-space clip planes. composeMatrices runs the steps in the order they depend on, and
 * nothing reruns them automatically. Callers must call it again after changing the transform, fov,
 * clipping distances or view size. The visibility, viewport and ray queries then read the stored
 * matrices, axes and planes. The companion scratch objects are shared by every camera, so
 * concurrent calls can overwrite each other's intermediate values.
 */
package alternativa.engine3d.core

import alternativa.math.AABB
import alternativa.math.Matrix3
import alternativa.math.Matrix4
import alternativa.math.Plane
import alternativa.math.Vector3
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

open class Camera3D : Transform3D() {
    companion object {
        /**
         * Scratch objects shared by all instances: tmpPoint is used for the clip planes, v for the
         * viewport conversion and m3 by getDirection.
         */
        @JvmField
        val tmpPoint: Vector3 = Vector3()

        @JvmField
        val v: Vector3 = Vector3()

        @JvmField
        val m3: Matrix3 = Matrix3()
    }

    var viewWidth: Float = 1f

    var viewHeight: Float = 1f

    /**
     * The setter keeps tanHalfFov in step but rebuilds no matrices or planes.
     */
    var fov: Float = (Math.PI / 3.0).toFloat()
        set(value) {
            field = value
            tanHalfFov = tan(value / 2f)
        }

    var nearClipping: Float = 100f

    var farClipping: Float = 400000f

    /**
     * Starts from fov's initial value, because a property initializer bypasses fov's setter.
     */
    var tanHalfFov: Float = tan(fov / 2f)
        private set

    val viewMatrix: FloatArray = FloatArray(16)

    @JvmField
    val projectionMatrix: FloatArray = FloatArray(16)
    val viewProjectionMatrix: FloatArray = FloatArray(16)

    /**
     * All three axes start at (0, 0, 1) and are overwritten in init when composeMatrices calls
     * updateAxis.
     */
    val forwardAxis: Vector3 = Vector3(0f, 0f, 1f)

    val rightAxis: Vector3 = Vector3(0f, 0f, 1f)

    val upAxis: Vector3 = Vector3(0f, 0f, 1f)

    /**
     * Order: near, far, left, right, top, bottom.
     */
    val clipPlanesWorld: Array<Plane> = Array(6) { Plane() }

    @JvmField
    val localToWorldMatrix: Matrix4 = Matrix4()

    /**
     * A zero viewHeight makes this infinite or NaN, and that value spreads into the projection and
     * the side planes.
     */
    val aspect: Float
        get() = viewWidth / viewHeight

    /**
     * Runs after every property initializer above, so the arrays and axes exist before the first
     * composition.
     */
    init {
        composeMatrices()
    }

    /**
     * The near and far planes pass through points along forwardAxis. The side planes pass through
     * the camera position, so their d is the normal dotted with position. Example: a camera at the
     * origin facing (0, 0, 1), with near 100 and far 400000, gives near d = 100 and far d =
     * -400000.
     */
    private fun updatePerspectiveClipPlanes() {
        val planes = clipPlanesWorld
        // Plane nearClip
        val nearPlane = planes[0]
        nearPlane.normal.init(forwardAxis)
        tmpPoint.init(position)
        tmpPoint.x = tmpPoint.x + forwardAxis.x * nearClipping
        tmpPoint.y = tmpPoint.y + forwardAxis.y * nearClipping
        tmpPoint.z = tmpPoint.z + forwardAxis.z * nearClipping
        nearPlane.d = tmpPoint.x * nearPlane.normal.x + tmpPoint.y * nearPlane.normal.y + tmpPoint.z * nearPlane.normal.z

        // Plane farClip
        val farPlane = planes[1]
        farPlane.normal.init(forwardAxis, -1f)
        tmpPoint.init(position)
        tmpPoint.x = tmpPoint.x + forwardAxis.x * farClipping
        tmpPoint.y = tmpPoint.y + forwardAxis.y * farClipping
        tmpPoint.z = tmpPoint.z + forwardAxis.z * farClipping
        farPlane.d = tmpPoint.x * farPlane.normal.x + tmpPoint.y * farPlane.normal.y + tmpPoint.z * farPlane.normal.z

        // Example: aspect 1 and fov 60° give about 0.577, so the left normal normalizes to about
        // (-0.866, 0.5, 0).
        val horizontalTan = aspect * tanHalfFov
        // Plane leftClip
        val leftPlane = planes[2]
        // The local normals keep their forward part in y, matching the right, forward, up order
        // given to localToWorldMatrix.init, which already holds the current frame.
        leftPlane.normal.init(-1f, horizontalTan, 0f).normalizeSafe()
        localToWorldMatrix.transformVector(leftPlane.normal)
        leftPlane.d = position.x * leftPlane.normal.x + position.y * leftPlane.normal.y + position.z * leftPlane.normal.z

        // Plane rightClip
        val rightPlane = planes[3]
        rightPlane.normal.init(1f, horizontalTan, 0f).normalizeSafe()
        localToWorldMatrix.transformVector(rightPlane.normal)
        rightPlane.d = position.x * rightPlane.normal.x + position.y * rightPlane.normal.y + position.z * rightPlane.normal.z

        // Plane topClip
        val topPlane = planes[4]
        topPlane.normal.init(0f, tanHalfFov, -1f).normalizeSafe()
        localToWorldMatrix.transformVector(topPlane.normal)
        topPlane.d = position.x * topPlane.normal.x + position.y * topPlane.normal.y + position.z * topPlane.normal.z

        // Plane bottomClip
        val bottomPlane = planes[5]
        bottomPlane.normal.init(0f, tanHalfFov, 1f).normalizeSafe()
        localToWorldMatrix.transformVector(bottomPlane.normal)
        bottomPlane.d = position.x * bottomPlane.normal.x + position.y * bottomPlane.normal.y + position.z * bottomPlane.normal.z
    }

    /**
     * Order matters: updateAxis, inside composeViewMatrix, fills the axes that localToWorldMatrix
     * and the clip planes read, and the final product needs the fresh projection.
     */
    fun composeMatrices() {
        composeViewMatrix()
        localToWorldMatrix.init(rightAxis, forwardAxis, upAxis, position)
        calculatePerspectiveProjection()
        calculateViewProjection()
    }

    fun composeViewMatrix() {
        val cosX = cos(rotationX)
        val sinX = sin(rotationX)
        val cosY = cos(rotationY)
        val sinY = sin(rotationY)
        val cosZ = cos(rotationZ)
        val sinZ = sin(rotationZ)
        val cosZsinY = cosZ * sinY
        val sinZsinY = sinZ * sinY

        viewMatrix[0] = cosZ * cosY
        viewMatrix[1] = cosZsinY * sinX - sinZ * cosX
        viewMatrix[2] = cosZsinY * cosX + sinZ * sinX

        viewMatrix[4] = sinZ * cosY
        viewMatrix[5] = sinZsinY * sinX + cosZ * cosX
        viewMatrix[6] = sinZsinY * cosX - cosZ * sinX

        viewMatrix[8] = -sinY
        viewMatrix[9] = sinX * cosY
        viewMatrix[10] = cosY * cosX

        // The translation is the rotated, negated position, so the camera position maps to the
        // origin. With zero rotations the rotation part is identity, and position (1, 2, 3) gives
        // (-1, -2, -3).
        viewMatrix[12] = -(viewMatrix[0] * x + viewMatrix[4] * y + viewMatrix[8] * z)
        viewMatrix[13] = -(viewMatrix[1] * x + viewMatrix[5] * y + viewMatrix[9] * z)
        viewMatrix[14] = -(viewMatrix[2] * x + viewMatrix[6] * y + viewMatrix[10] * z)
        viewMatrix[15] = 1f

        updateAxis(viewMatrix)
    }

    /**
     * The axes come from entries 0/4/8, negated 1/5/9 and 2/6/10. Zero rotations give right (1, 0,
     * 0), up (0, -1, 0) and forward (0, 0, 1).
     */
    private fun updateAxis(matrix: FloatArray) {
        rightAxis.x = matrix[0]
        rightAxis.y = matrix[4]
        rightAxis.z = matrix[8]
        rightAxis.normalizeSafe()
        upAxis.x = -matrix[1]
        upAxis.y = -matrix[5]
        upAxis.z = -matrix[9]
        upAxis.normalizeSafe()
        forwardAxis.x = matrix[2]
        forwardAxis.y = matrix[6]
        forwardAxis.z = matrix[10]
        forwardAxis.normalizeSafe()
    }

    /**
     * Only entries 0, 5, 10, 11, 14 and 15 are written; the rest keep their zero start. With near
     * 100 and far 400000, entry 10 is about 1.0005 and entry 14 about -200.05. Equal near and far
     * make both entries non-finite.
     */
    private fun calculatePerspectiveProjection() {
        val tanVal = tan(fov / 2f)
        projectionMatrix[0] = 1f / (aspect * tanVal)
        projectionMatrix[5] = 1f / tanVal
        projectionMatrix[10] = (farClipping + nearClipping) / (farClipping - nearClipping)
        projectionMatrix[11] = 1f
        projectionMatrix[14] = (2f * farClipping * nearClipping) / (nearClipping - farClipping)
        projectionMatrix[15] = 0f
        updatePerspectiveClipPlanes()
    }

    private fun calculateViewProjection() {
        multiplyMM4(projectionMatrix, viewMatrix, viewProjectionMatrix)
    }

    /**
     * Tests only the horizontal half-space in front of the camera, ignoring z and the field of
     * view.
     */
    fun pointIsInView(px: Float, py: Float): Boolean {
        val eps = 0.05f
        // When the forward direction's horizontal part is nearly zero (looking almost straight
        // along z), the point is reported as visible.
        if (viewMatrix[2] * viewMatrix[2] + viewMatrix[6] * viewMatrix[6] < eps) return true
        // Example: with forward x part 1 and camera x 0, px 5 passes and px -5 fails.
        return viewMatrix[2] * (px - x) + viewMatrix[6] * (py - y) > 0f
    }

    /**
     * result is written whenever the point is in front, even when the method then returns false
     * because the point lies outside the [-1, 1] square.
     */
    fun convertToViewportSpace(point: Vector3, result: Vector3): Boolean {
        v.x = point.x - position.x
        v.y = point.y - position.y
        v.z = point.z - position.z
        val len = v.length()
        val dist = v.x * forwardAxis.x + v.y * forwardAxis.y + v.z * forwardAxis.z
        // Check if point is visible (in front of camera)
        if (dist < 0.001f) { //El punto está detras de la cámara, no es visible.
            return false
        }
        // Point is visible
        v.setLength(len * nearClipping / dist)
        // halfWidth is the near plane's vertical half-extent and viewportWidth its horizontal one.
        // Example: tanHalfFov 0.577, near 100 and aspect 2 give 57.7 and 115.5, so a point 50
        // units to the right maps to x ≈ 0.43.
        val halfWidth = tanHalfFov * nearClipping
        val viewportWidth = halfWidth * aspect
        result.x = (v.x * this.rightAxis.x + v.y * this.rightAxis.y + v.z * this.rightAxis.z) / viewportWidth
        result.y = (v.x * this.upAxis.x + v.y * this.upAxis.y + v.z * this.upAxis.z) / halfWidth
        return (result.x >= -1f) && (result.x <= 1f) && (result.y >= -1f) && (result.y <= 1f)
    }

    /**
     * Передает нормализованный вектор направления, соответствующий заданной точке вида,
     * повернутый по углам поворота камеры.
     *
     * @param viewX x-координата точки вида.
     * @param viewY y-координата точки вида.
     * @param outDirection Вектор на выходе
     */
    fun getDirection(viewX: Float, viewY: Float, outDirection: Vector3) {
        // Расстояние до плоскости вида, на которой лежит точка, при заданном угле обзора.
        val h2 = viewHeight * 0.5f / tan(fov * 0.5f)
        // Offset from the view centre; the centre point gives (0, 0, h2), straight ahead before
        // rotation.
        outDirection.x = viewX - viewWidth * 0.5f
        outDirection.y = viewY - viewHeight * 0.5f
        outDirection.z = h2
        outDirection.normalizeSafe()
        // Rotates by the Euler angles directly rather than the stored axes, so it works without
        // composeMatrices having run.
        m3.init(rotationX, rotationY, rotationZ)
        outDirection.transform(m3)
    }

    fun isBoundBoxVisible(aabb: AABB): Boolean {
        // Stops at the first plane whose check fails, so it returns true only when all six pass.
        for (plane in clipPlanesWorld) {
            if (!plane.isAABBInside(aabb)) return false
        }
        return true
    }
}

// Normalizes in place; a zero vector gets x = 1.
private fun Vector3.normalizeSafe(): Vector3 {
    val lengthSquared = x * x + y * y + z * z
    if (lengthSquared == 0f) {
        x = 1f
    } else {
        val scale = 1f / sqrt(lengthSquared)
        x *= scale
        y *= scale
        z *= scale
    }
    // Returning the receiver lets the clip-plane setup chain this call after init.
    return this
}
