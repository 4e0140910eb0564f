package alternativa.tanks.models.battle.battlefield

import alternativa.engine3d.core.Object3D
import alternativa.math.Quaternion
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import kotlin.math.sqrt

/**
 * Receiver for tick event which is used to rotate an object3D around the arbitrarily directed axis.
 */
class Object3DRevolver(var obj: Object3D, axis: Vector3, angularSpeed: Float) : TickFunction {
    /**
     * Always unit length, because both the constructor and setAxis normalize it.
     */
    val axis: Vector3
    val orientation: Quaternion
    /** Rotation speed per millisecond, stored as a tenth of the given value. */
    private var angularSpeed: Float

    override val tickGroup = TickGroup.AFTER_PHYSICS_1

    fun setAxis(x: Float, y: Float, z: Float) {
        axis.init(x, y, z)
        val lengthSquare = axis.x * axis.x + axis.y * axis.y + axis.z * axis.z
        // A zero-length axis cannot be normalized, so it falls back to the X axis.
        if (lengthSquare == 0f) {
            axis.x = 1f
        } else {
            val scale = 1f / sqrt(lengthSquare)
            axis.x *= scale
            axis.y *= scale
            axis.z *= scale
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // At zero speed the object's rotation is not overwritten, so rotations set elsewhere stay.
        if (angularSpeed != 0f) {
            // The angle grows with frame time, e.g. setAngularSpeed(5) stores 0.5, so a 16 ms
            // frame rotates by 8.
            orientation.rotate(axis, angularSpeed * deltaMillis)
            // The scratch vector is shared by every instance and is only valid inside this call.
            orientation.getEulerAngles(eulerAngles)
            obj.rotationX = eulerAngles.x
            obj.rotationY = eulerAngles.y
            obj.rotationZ = eulerAngles.z
        }
    }

    fun setAngularSpeed(value: Float) {
        angularSpeed = value / 10f
    }

    companion object {
        private val eulerAngles = Vector3()
    }

    /**
     * Creates new instance of this class with the specified axis and angular speed of rotation around the axis.
     *
     * @param obj object which receiver rotates.
     * @param axis an arbitrarily directed axis.
     * @param angularSpeed the rotation speed around the axis.
     */
    init {
        this.angularSpeed = angularSpeed / 10f
        this.axis = axis.clone()
        val lengthSquare = this.axis.x * this.axis.x + this.axis.y * this.axis.y + this.axis.z * this.axis.z
        if (lengthSquare == 0f) {
            this.axis.x = 1f
        } else {
            val scale = 1f / sqrt(lengthSquare)
            this.axis.x *= scale
            this.axis.y *= scale
            this.axis.z *= scale
        }
        this.orientation = Quaternion()
        // Starts from the object's current pose; assigning a new obj later does not re-read it.
        this.orientation.fromEulerAngles(obj.rotationX, obj.rotationY, obj.rotationZ)
    }
}
