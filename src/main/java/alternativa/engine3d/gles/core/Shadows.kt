/*
 * Builds the view-projection matrix for the shadow depth texture from the main camera. update
 * places shadowCamera at the main camera, aims it along lightDirection, and then projects five
 * points onto the shadow camera's axes. The points are the camera position and the four corners of
 * a frustum slice 5500 units ahead. The per-axis min and max form an orthographic box, clamped to
 * ±7000, and that projection is multiplied with the shadow view into viewProjection. Lighting
 * writes lightDirection, so a change there takes effect at the next update.
 */
package alternativa.engine3d.gles.core

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.multiplyMM4
import alternativa.math.Vector3
import alternativa.utils.resources.textures.DepthTextureResource
import kotlin.math.sqrt
import kotlin.math.tan

class Shadows(shadowTextureSize: Int) {
    var enabled: Boolean = false
    val texture = DepthTextureResource(shadowTextureSize, shadowTextureSize)
    var viewProjection = FloatArray(16)

    // Normalized; a zero-length vector falls back to the X axis.
    val lightDirection = Vector3(-0.37f, -1.0f, -1.0f).apply {
        // The start vector (-0.37, -1, -1) has length about 1.462, giving roughly (-0.253, -0.684,
        // -0.684).
        val lengthSquared = x * x + y * y + z * z
        if (lengthSquared == 0f) {
            x = 1f
        } else {
            val invLength = 1f / sqrt(lengthSquared)
            x *= invLength
            y *= invLength
            z *= invLength
        }
    }
    private val projection = FloatArray(16)
    val shadowCamera = Camera3D()

    /**
     * Here camera is the parameter; inside the bound helpers the same name means the private
     * Vector3 field.
     */
    fun update(camera: Camera3D) {
        shadowCamera.setPosition(camera)
        shadowCamera.lookInDirection(lightDirection)
        // The view matrix must be composed before the bounds are measured, because addPoint
        // projects onto shadowCamera's axes.
        shadowCamera.composeViewMatrix()

        // 使用相机位置为计算指定其坐标和视图矩阵来计算投影。
        calculateProjectionBounds(camera.x, camera.y, camera.z, camera.forwardAxis, camera.rightAxis, camera.upAxis, camera.farClipping, camera.fov, camera.aspect)
        multiplyMM4(projection, shadowCamera.viewMatrix, viewProjection)
    }

    /**
     * Scratch vectors and bounds are reused on every update, so no objects are allocated per call;
     * temp is overwritten by each addPoint.
     */
    private val temp = Vector3()
    private val localUp = Vector3()
    private val localDown = Vector3()
    private val localRight = Vector3()
    private val localLeft = Vector3()
    private val center = Vector3()
    private val camera = Vector3()
    private val topLeft = Vector3()
    private val topRight = Vector3()
    private val bottomLeft = Vector3()
    private val bottomRight = Vector3()
    private val upBound = AxisBound()
    private val rightBound = AxisBound()
    private val depthBound = AxisBound()

    private fun calculateProjectionBounds(
        cameraX: Float, cameraY: Float, cameraZ: Float,
        forwardAxis: Vector3, rightAxis: Vector3, upAxis: Vector3,
        far: Float, fov: Float, aspect: Float
    ) {
        camera.init(cameraX, cameraY, cameraZ)

        center.init(camera)
        temp.init(forwardAxis).scale(5500f)
        center.add(temp)

        topLeft.init(center)
        topRight.init(center)
        bottomLeft.init(center)
        bottomRight.init(center)

        // With fov = π/2, tan(π/4) = 1, so halfHeight is 5500 and the half-width is 5500 * aspect.
        val depth = 5500f
        val halfHeight = depth * tan(fov / 2)

        localUp.init(upAxis).scale(halfHeight)
        localRight.init(rightAxis).scale(halfHeight * aspect)
        localLeft.init(localRight).scale(-1f)
        localDown.init(localUp).scale(-1f)

        topRight.add(localUp).add(localRight)
        bottomRight.add(localDown).add(localRight)
        topLeft.add(localUp).add(localLeft)
        bottomLeft.add(localDown).add(localLeft)

        // 根据相机位置和视图矩阵计算边界。
        addPoints(depthBound, shadowCamera.forwardAxis)
        addPoints(upBound, shadowCamera.upAxis)
        addPoints(rightBound, shadowCamera.rightAxis)

        // 根据边界设置正交正投影。
        setOrthogonalProjection(
            depthBound.max, depthBound.min - 2000f, rightBound.max, rightBound.min, upBound.max, upBound.min
        )
    }

    private fun addPoints(axisBound: AxisBound, axis: Vector3) {
        // The reset is needed because the bound still holds values from the previous update.
        axisBound.reset()
        addPoint(axisBound, camera, axis)
        addPoint(axisBound, topRight, axis)
        addPoint(axisBound, bottomRight, axis)
        addPoint(axisBound, topLeft, axis)
        addPoint(axisBound, bottomLeft, axis)
    }

    private fun addPoint(axisBound: AxisBound, point: Vector3, axis: Vector3) {
        temp.init(point)
        temp.subtract(shadowCamera.x, shadowCamera.y, shadowCamera.z)
        // Projection of the point, relative to the shadow camera, onto the axis
        axisBound.add(temp.x * axis.x + temp.y * axis.y + temp.z * axis.z)
    }

    /**
     * Running min and max of the projected values; after reset, min is +∞ and max is −∞, so the
     * first add sets both.
     */
    class AxisBound {
        fun reset() {
            min = Float.POSITIVE_INFINITY
            max = Float.NEGATIVE_INFINITY
        }

        fun add(value: Float) {
            min = Math.min(value, min)
            max = Math.max(value, max)
        }

        var min: Float = Float.POSITIVE_INFINITY
        var max: Float = Float.NEGATIVE_INFINITY
    }

    /**
     * far and near come from depthBound, with near pushed 2000 back; right and left come from
     * rightBound; top and bottom come from upBound. Only the diagonal and offset entries are
     * written, and the rest keep the array's initial zeros. Example: right=3000 and left=-5000
     * give projection[0]=2/8000=0.00025 and projection[12]=2000/8000=0.25.
     */
    private fun setOrthogonalProjection(far: Float, near: Float, right: Float, left: Float, top: Float, bottom: Float) {
        val farC = coerce(far)
        val nearC = coerce(near)
        val rightC = coerce(right)
        val leftC = coerce(left)
        val topC = coerce(top)
        val bottomC = coerce(bottom)

        projection[0] = 2f / (rightC - leftC)
        projection[5] = 2f / (topC - bottomC)
        projection[10] = 2f / (farC - nearC)
        projection[12] = -(rightC + leftC) / (rightC - leftC)
        projection[13] = (topC + bottomC) / (topC - bottomC)
        projection[14] = -(farC + nearC) / (farC - nearC)
        projection[15] = 1f
    }

    /**
     * Limits every bound to ±7000, so a corner projected at 9000 counts as 7000.
     */
    private fun coerce(v: Float) = v.coerceIn(-7000f, 7000f)
}
