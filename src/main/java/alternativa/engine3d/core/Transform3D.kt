package alternativa.engine3d.core

import alternativa.math.Matrix3
import alternativa.math.Matrix4
import alternativa.math.Quaternion
import alternativa.math.Vector3
import com.carrotsearch.hppc.FloatArrayList
import kotlin.math.atan2
import kotlin.math.hypot

/**
 * Преобразование трёхмерной системы координат
 * Содержит в себе информацию о сдвиге, углах поворота и масштаба трёхмерной системы координат относительно родительской
 */
open class Transform3D {
    // Углы поворота 3D-объекта
    var rotationX = 0f
    var rotationY = 0f
    var rotationZ = 0f

    val position = Vector3()

    // Масштаб 3D-объекта
    var scaleX = 1f
    var scaleY = 1f
    var scaleZ = 1f

    /**
     * setPosition overloads write through these setters, so an override sees every position
     * change.
     */
    open var x: Float
        get() = position.x
        set(value) {
            position.x = value
        }
    open var y: Float
        get() = position.y
        set(value) {
            position.y = value
        }
    open var z: Float
        get() = position.z
        set(value) {
            position.z = value
        }


    var scale: Float
        get() = scaleX
        set(value) {
            scaleX = value
            scaleY = value
            scaleZ = value
        }

    @JvmName("setUniformScale")
    fun setScale(value: Float) {
        scale = value
    }

    @JvmName("copyPosition")
    fun getPosition(): Vector3 = position.clone()

    /**
     * Задает преобразование, основанное на матрице преобразования.
     * @param m матрица преобразования
     */
    fun setTransform(m: Matrix4) {
        // Scale is left unchanged.
        setPosition(m)
        setRotation(m)
    }

    fun getPosition(v : Vector3) {
        v.x = x
        v.y = y
        v.z = z
    }

    fun setPosition(m : Matrix4) {
        x = m.m03
        y = m.m13
        z = m.m23
    }

    fun setPosition(transform: Transform3D) {
        x = transform.x
        y = transform.y
        z = transform.z
    }

    fun setPosition(position: Vector3) {
        x = position.x
        y = position.y
        z = position.z
    }

    fun setPosition(x: Float, y: Float, z: Float) {
        this.x = x
        this.y = y
        this.z = z
    }

    fun setPosition(position: List<Float>) {
        // Only the first three elements are read; a shorter list fails.
        x = position[0]
        y = position[1]
        z = position[2]
    }
    fun setPosition(position: FloatArrayList) {
        x = position[0]
        y = position[1]
        z = position[2]
    }

    fun setRotation(t : Transform3D) {
        rotationX = t.rotationX
        rotationY = t.rotationY
        rotationZ = t.rotationZ
    }

   fun setRotation(arr : List<Float>) {
        rotationX = arr[0]
        rotationY = arr[1]
        rotationZ = arr[2]
    }
    fun setRotation(arr : FloatArrayList) {
        rotationX = arr[0]
        rotationY = arr[1]
        rotationZ = arr[2]
    }
    fun setRotation(m: Matrix3) {
        // eulerAngles is one buffer shared by all instances; every rotation setter overwrites it
        // before copying out.
        m.getEulerAngles(eulerAngles)
        setRotation(eulerAngles)
    }

    fun setRotation(m: Matrix4) {
        m.getRotation(eulerAngles)
        setRotation(eulerAngles)
    }

    fun setRotation(rotation: Quaternion) {
        rotation.getEulerAngles(eulerAngles)
        setRotation(eulerAngles)
    }

    fun setRotation(eulerAngles: Vector3) {
        rotationX = eulerAngles.x
        rotationY = eulerAngles.y
        rotationZ = eulerAngles.z
    }

    fun getRotation(v : Vector3) {
        v.x = rotationX
        v.y = rotationY
        v.z = rotationZ
    }

    fun lookAt(x: Float, y: Float, z: Float) {
        // If the target equals the position, atan2(0, 0) is 0, giving rotationX -π/2 and rotationZ
        // 0.
        lookInDirection(x - this.x, y - this.y, z - this.z)
    }

    fun lookInDirection(dx: Float, dy: Float, dz: Float) {
        val gip = hypot(dx, dy)
        // rotationX is 0 for a direction straight up +Z and -π/2 for a horizontal one; e.g. (0, 1,
        // 0) gives -π/2.
        this.rotationX = atan2(dz, gip) - (Math.PI / 2).toFloat()
        // Roll is always cleared; any earlier rotationY is lost.
        this.rotationY = 0f
        // Heading is measured from +Y, so (1, 0, 0) gives rotationZ -π/2.
        this.rotationZ = -atan2(dx, dy)
    }

    fun lookInDirection(direction: Vector3) {
        lookInDirection(direction.x, direction.y, direction.z)
    }

    /**
     * Преобразует локальный вектор в глобальный.
     * @param localVector локальный вектор
     * @param result глобальный вектор
     */
    fun getGlobalVector(localVector: Vector3, result: Vector3) {
        m.init(rotationX, rotationY, rotationZ)
        // Only rotation is applied; position and scale are ignored, so this maps directions rather
        // than points.
        result.x = m.m00 * localVector.x + m.m01 * localVector.y + m.m02 * localVector.z;
        result.y = m.m10 * localVector.x + m.m11 * localVector.y + m.m12 * localVector.z;
        result.z = m.m20 * localVector.x + m.m21 * localVector.y + m.m22 * localVector.z;
    }

    /**
     * Преобразует глобальный вектор в локальный.
     * @param globalVector глобальный вектор
     * @param result локальный вектор
     */
    fun getLocalVector(globalVector : Vector3, result : Vector3) {
        m.init(rotationX, rotationY, rotationZ)
        // The transpose of a rotation is its inverse, so this undoes getGlobalVector.
        m.transformTransposed(globalVector, result)
    }

    /**
     * Заполняет матрицу преобразования, описывающую данное преобразование трёхмерной системы координат.
     * @param result матрица преобразования, которая будет изменена, чтобы описывать данное преобразование
     */
    fun fillMatrix(result: Matrix4) {
        // Scale is not passed, so the matrix carries translation and rotation only.
        result.init(x, y, z, rotationX, rotationY, rotationZ)
    }

    companion object {
        /**
         * Вспомогательная матрица, которая используется для преобразования системы координат в методах getGlobalVector, getLocalVector.
         */
        @Deprecated("")
        @JvmField
        val m = Matrix3()
        /**
         * Вспомогательный вектор, который используется для различных целей.
         */
        @Deprecated("")
        @JvmField
        val eulerAngles = Vector3()
    }
}
