package alternativa.math

import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class Matrix3
/**
 * Creates a new Matrix3 and initializes its fields.
 */(var m00: Float = 1.0f,
                    var m01: Float = 0.0f,
                    var m02: Float = 0.0f,
                    var m10: Float = 0.0f,
                    var m11: Float = 1.0f,
                    var m12: Float = 0.0f,
                    var m20: Float = 0.0f,
                    var m21: Float = 0.0f,
                    var m22: Float = 1.0f) {

    // The getters read columns: getXx, getXy and getXz form the x axis (m00, m10, m20), matching
    // getAxis(0).
    fun getXx(): Float {
        return m00
    }

    fun getXy(): Float {
        return m10
    }

    fun getXz(): Float {
        return m20
    }

    fun getYx(): Float {
        return m01
    }

    fun getYy(): Float {
        return m11
    }

    fun getYz(): Float {
        return m21
    }

    fun getZx(): Float {
        return m02
    }

    fun getZy(): Float {
        return m12
    }

    fun getZz(): Float {
        return m22
    }

    /**
     * Copies the values of the source matrix into this matrix.
     *
     * @param m the matrix to copy from.
     */
    fun init(m: Matrix3): Matrix3 {
        this.m00 = m.m00
        this.m01 = m.m01
        this.m02 = m.m02
        this.m10 = m.m10
        this.m11 = m.m11
        this.m12 = m.m12
        this.m20 = m.m20
        this.m21 = m.m21
        this.m22 = m.m22
        return this
    }

    /**
     * Copies the rotation part of the 4x4 matrix into this matrix.
     */
    fun init(m: Matrix4) {
        // Only the upper-left 3x3 of m is copied, and its other entries are ignored.
        this.m00 = m.m00
        this.m01 = m.m01
        this.m02 = m.m02
        this.m10 = m.m10
        this.m11 = m.m11
        this.m12 = m.m12
        this.m20 = m.m20
        this.m21 = m.m21
        this.m22 = m.m22
    }

    /**
     * Uses the given axes as the columns of this matrix.
     */
    fun init(xAxis: Vector3, yAxis: Vector3, zAxis: Vector3) {
        this.m00 = xAxis.x
        this.m10 = xAxis.y
        this.m20 = xAxis.z
        this.m01 = yAxis.x
        this.m11 = yAxis.y
        this.m21 = yAxis.z
        this.m02 = zAxis.x
        this.m12 = zAxis.y
        this.m22 = zAxis.z
    }

    /**
     * Создаёт матрицу трансформедра по повороту вокруг ox, oy, oz.
     * Сначала поворачиваем по оси ox затем oy и потом по оси oz.
     *
     * @param rx угол в радианах по оси x.
     * @param ry угол в радианах по оси y.
     * @param rz угол в радианах по оси z.
     */
    fun init(rx: Float, ry: Float, rz: Float): Matrix3 {
        // Builds Rz * Ry * Rx, so a vector is turned about x first, then y, then z. Example: ry =
        // PI / 2 with rx = rz = 0 gives m20 = -1 and m02 = 1.
        val cosX = cos(rx)
        val sinX = sin(rx)

        val cosY = cos(ry)
        val sinY = sin(ry)

        val cosZ = cos(rz)
        val sinZ = sin(rz)

        val cosZsinY = cosZ * sinY
        val sinZsinY = sinZ * sinY

        this.m00 = cosZ * cosY
        this.m01 = cosZsinY * sinX - sinZ * cosX
        this.m02 = cosZsinY * cosX + sinZ * sinX
        this.m10 = sinZ * cosY
        this.m11 = sinZsinY * sinX + cosZ * cosX
        this.m12 = sinZsinY * cosX - cosZ * sinX
        this.m20 = -sinY
        this.m21 = cosY * sinX
        this.m22 = cosY * cosX

        return this
    }

    // Rotation by angle about axis. The axis is used as given and must already be unit length,
    // otherwise the result is not a pure rotation. Example: axis (0, 0, 1) with angle PI / 2 gives
    // m01 = -1 and m10 = 1.
    fun init(axis: Vector3, angle: Float) {
        val cosValue = cos(angle)
        val sinValue = sin(angle)
        val oneSubCos = 1 - cosValue
        val x = axis.x
        val y = axis.y
        val z = axis.z

        m00 = oneSubCos * x * x + cosValue
        m01 = oneSubCos * x * y - sinValue * z
        m02 = oneSubCos * x * z + sinValue * y
        m10 = oneSubCos * x * y + sinValue * z
        m11 = oneSubCos * y * y + cosValue
        m12 = oneSubCos * y * z - sinValue * x
        m20 = oneSubCos * x * z - sinValue * y
        m21 = oneSubCos * y * z + sinValue * x
        m22 = oneSubCos * z * z + cosValue
    }


    /**
     * Builds an orthonormal basis whose y axis points along the given direction.
     */
    fun initFromDirection(direction: Vector3) {
        // Works through the companion scratch vectors shared by every instance. Each is fully
        // written before it is read, so nothing carries over between calls.
        yAxis.init(direction)
        var lengthSqr = yAxis.x * yAxis.x + yAxis.y * yAxis.y + yAxis.z * yAxis.z
        // Only an exactly zero direction is replaced. Since all components were zero, this sets
        // yAxis to (1, 0, 0).
        if (lengthSqr == 0.0f) {
            yAxis.x = 1.0f
        } else {
            val invLength = 1.0f / sqrt(lengthSqr)
            yAxis.x *= invLength
            yAxis.y *= invLength
            yAxis.z *= invLength
        }
        // X_AXIS is the reference unless the absolute value of its dot product with yAxis is 0.9
        // or more, where the cross product would be short. In that case Y_AXIS is used instead.
        if (abs(yAxis.x * Vector3.X_AXIS.x + yAxis.y * Vector3.X_AXIS.y + yAxis.z * Vector3.X_AXIS.z) < 0.9) {
            // zAxis = X_AXIS x yAxis.
            zAxis.x = Vector3.X_AXIS.y * yAxis.z - Vector3.X_AXIS.z * yAxis.y
            zAxis.y = Vector3.X_AXIS.z * yAxis.x - Vector3.X_AXIS.x * yAxis.z
            zAxis.z = Vector3.X_AXIS.x * yAxis.y - Vector3.X_AXIS.y * yAxis.x
        } else {
            // zAxis = yAxis x Y_AXIS.
            zAxis.x = yAxis.y * Vector3.Y_AXIS.z - yAxis.z * Vector3.Y_AXIS.y
            zAxis.y = yAxis.z * Vector3.Y_AXIS.x - yAxis.x * Vector3.Y_AXIS.z
            zAxis.z = yAxis.x * Vector3.Y_AXIS.y - yAxis.y * Vector3.Y_AXIS.x
        }
        lengthSqr = zAxis.x * zAxis.x + zAxis.y * zAxis.y + zAxis.z * zAxis.z
        if (lengthSqr == 0.0f) {
            zAxis.x = 1.0f
        } else {
            var invLength = 1.0f / sqrt(lengthSqr)
            zAxis.x *= invLength
            zAxis.y *= invLength
            zAxis.z *= invLength
        }
        // xAxis = yAxis x zAxis, which completes the basis so that x x y = z.
        xAxis.x = yAxis.y * zAxis.z - yAxis.z * zAxis.y
        xAxis.y = yAxis.z * zAxis.x - yAxis.x * zAxis.z
        xAxis.z = yAxis.x * zAxis.y - yAxis.y * zAxis.x
        lengthSqr = xAxis.x * xAxis.x + xAxis.y * xAxis.y + xAxis.z * xAxis.z
        if (lengthSqr == 0.0f) {
            xAxis.x = 1.0f
        } else {
            val invLength = 1.0f / sqrt(lengthSqr)
            xAxis.x *= invLength
            xAxis.y *= invLength
            xAxis.z *= invLength
        }
        // The axes become columns, so getForward returns the normalized direction afterwards.
        setAxis(xAxis, yAxis, zAxis)
    }


    /**
     * Записывает в результат единичную матрицу.
     */
    fun toIdentity(): Matrix3 {
        m00 = 1.0f
        m11 = 1.0f
        m22 = 1.0f
        m01 = 0.0f
        m02 = 0.0f
        m10 = 0.0f
        m12 = 0.0f
        m20 = 0.0f
        m21 = 0.0f
        return this
    }

    // Inverts in place. All nine entries are copied to locals first because every output reads
    // several of the original values.
    fun invert(): Matrix3 {

        val a00 = this.m00
        val a01 = this.m01
        val a02 = this.m02
        val a10 = this.m10
        val a11 = this.m11
        val a12 = this.m12
        val a20 = this.m20
        val a21 = this.m21
        val a22 = this.m22
        val c12 = a01 * a12
        val c21 = a02 * a10
        val c20 = a00 * a12
        val c02 = a01 * a10
        val c01 = a00 * a11
        // Holds the reciprocal of the determinant, so each cofactor below is multiplied by it. A
        // singular matrix gives a zero divisor and fills the result with infinities or NaN.
        // Example: diag(2, 2, 2) has determinant 8, so this is 0.125 and m00 becomes 4 * 0.125 =
        // 0.5.
        val determinant = 1 / (-a02 * a11 * a20 + c12 * a20 + c21 * a21 - c20 * a21 - c02 * a22 + c01 * a22)
        this.m00 = (a11 * a22 - a12 * a21) * determinant
        this.m01 = (a02 * a21 - a01 * a22) * determinant
        this.m02 = (c12 - a02 * a11) * determinant
        this.m10 = (a12 * a20 - a10 * a22) * determinant
        this.m11 = (a22 * a00 - a02 * a20) * determinant
        this.m12 = (c21 - c20) * determinant
        this.m20 = (a10 * a21 - a11 * a20) * determinant
        this.m21 = (a01 * a20 - a00 * a21) * determinant
        this.m22 = (c01 - c02) * determinant

        return this
    }

    /**
     * Вычисляет произведение этой матрицы с m и записывает результат в эту же матрицу.
     *
     * @param m матрица, на которую умножаем.
     * @return эта же результирующая матрица.
     */
    fun append(m: Matrix3): Matrix3 {
        val aa = this.m00
        val ab = this.m01
        val ac = this.m02
        val ba = this.m10
        val bb = this.m11
        val bc = this.m12
        val ca = this.m20
        val cb = this.m21
        val cc = this.m22

        // Computes m * this, not this * m: each entry is a row of m times a column of the old
        // values.
        this.m00 = m.m00 * aa + m.m01 * ba + m.m02 * ca
        this.m01 = m.m00 * ab + m.m01 * bb + m.m02 * cb
        this.m02 = m.m00 * ac + m.m01 * bc + m.m02 * cc

        this.m10 = m.m10 * aa + m.m11 * ba + m.m12 * ca
        this.m11 = m.m10 * ab + m.m11 * bb + m.m12 * cb
        this.m12 = m.m10 * ac + m.m11 * bc + m.m12 * cc

        this.m20 = m.m20 * aa + m.m21 * ba + m.m22 * ca
        this.m21 = m.m20 * ab + m.m21 * bb + m.m22 * cb
        this.m22 = m.m20 * ac + m.m21 * bc + m.m22 * cc
        return this
    }

    /**
     * Записывает в результат произведение этой матрицы на m.
     *
     * @param m матрица, на которую умножаем.
     *
     */
    fun prepend(m: Matrix3): Matrix3 {
        val aa = this.m00
        val ab = this.m01
        val ac = this.m02
        val ba = this.m10
        val bb = this.m11
        val bc = this.m12
        val ca = this.m20
        val cb = this.m21
        val cc = this.m22

        // Computes this * m: each entry is a row of the old values times a column of m.
        this.m00 = m.m00 * aa + m.m10 * ab + m.m20 * ac
        this.m01 = m.m01 * aa + m.m11 * ab + m.m21 * ac
        this.m02 = m.m02 * aa + m.m12 * ab + m.m22 * ac

        this.m10 = m.m00 * ba + m.m10 * bb + m.m20 * bc
        this.m11 = m.m01 * ba + m.m11 * bb + m.m21 * bc
        this.m12 = m.m02 * ba + m.m12 * bb + m.m22 * bc

        this.m20 = m.m00 * ca + m.m10 * cb + m.m20 * cc
        this.m21 = m.m01 * ca + m.m11 * cb + m.m21 * cc
        this.m22 = m.m02 * ca + m.m12 * cb + m.m22 * cc
        return this
    }

    // Computes this * transpose(m). The locals shadow the fields, so every write needs the this.
    // prefix.
    fun prependTransposed(m: Matrix3): Matrix3 {
        val m00 = this.m00
        val m01 = this.m01
        val m02 = this.m02
        val m10 = this.m10
        val m11 = this.m11
        val m12 = this.m12
        val m20 = this.m20
        val m21 = this.m21
        val m22 = this.m22

        this.m00 = m.m00 * m00 + m.m01 * m01 + m.m02 * m02
        this.m01 = m.m10 * m00 + m.m11 * m01 + m.m12 * m02
        this.m02 = m.m20 * m00 + m.m21 * m01 + m.m22 * m02

        this.m10 = m.m00 * m10 + m.m01 * m11 + m.m02 * m12
        this.m11 = m.m10 * m10 + m.m11 * m11 + m.m12 * m12
        this.m12 = m.m20 * m10 + m.m21 * m11 + m.m22 * m12

        this.m20 = m.m00 * m20 + m.m01 * m21 + m.m02 * m22
        this.m21 = m.m10 * m20 + m.m11 * m21 + m.m12 * m22
        this.m22 = m.m20 * m20 + m.m21 * m21 + m.m22 * m22
        return this
    }

    /**
     * Складывает матрицу m с этой матрицей и записывает результат в эту же матрицу.
     *
     * @param m матрица для сложения.
     * @return возвращает эту же матрицу.
     */
    fun add(m: Matrix3): Matrix3 {
        this.m00 += m.m00
        this.m01 += m.m01
        this.m02 += m.m02
        this.m10 += m.m10
        this.m11 += m.m11
        this.m12 += m.m12
        this.m20 += m.m20
        this.m21 += m.m21
        this.m22 += m.m22
        return this
    }

    /**
     * Вычитает m из этой матрицы.
     *
     * @param m вычитаемая матрица.
     * @return результат.
     */
    fun subtract(m: Matrix3): Matrix3 {
        this.m00 -= m.m00
        this.m01 -= m.m01
        this.m02 -= m.m02
        this.m10 -= m.m10
        this.m11 -= m.m11
        this.m12 -= m.m12
        this.m20 -= m.m20
        this.m21 -= m.m21
        this.m22 -= m.m22
        return this
    }

    fun transpose(): Matrix3 {
        val tmp = this.m01
        this.m01 = m10
        m10 = tmp
        val tmp1 = this.m02
        this.m02 = m20
        m20 = tmp1

        val tmp2 = this.m12
        this.m12 = m21
        m21 = tmp2
        return this
    }

    fun transform(vin: Vector3, vout: Vector3) {
        vout.x = m00 * vin.x + m01 * vin.y + m02 * vin.z
        vout.y = m10 * vin.x + m11 * vin.y + m12 * vin.z
        vout.z = m20 * vin.x + m21 * vin.y + m22 * vin.z
    }

    fun transformTransposed(vin: Vector3, vout: Vector3) {
        // Multiplies by the transpose, which equals the inverse for a pure rotation.
        vout.x = m00 * vin.x + m10 * vin.y + m20 * vin.z
        vout.y = m01 * vin.x + m11 * vin.y + m21 * vin.z
        vout.z = m02 * vin.x + m12 * vin.y + m22 * vin.z
    }

    /**
     * Скалярное произведение оси z матрицы (третьего столбца) на вектор v.
     *
     * @param v вектор.
     * @return результат скалярного произведения.
     */
    fun zDot(v: Vector3): Float {
        return m02 * v.x + m12 * v.y + m22 * v.z
    }

    /**
     * Converts input vector to skew-symmetric matrix of vector product operation: this[v]x = v x this.
     *
     * @param v vector
     * @return this
     */
    fun createSkewSymmetric(v: Vector3): Matrix3 {
        // After this, transform(w, out) yields v x w. Example: v = (0, 0, 1) and w = (1, 0, 0)
        // give (0, 1, 0).
        this.m00 = 0.0f
        this.m11 = 0.0f
        this.m22 = 0.0f

        this.m01 = -v.z
        this.m02 = v.y
        this.m10 = v.z
        this.m12 = -v.x
        this.m20 = -v.y
        this.m21 = v.x
        return this
    }

    fun clone(): Matrix3 {
        return Matrix3(this.m00, this.m01, this.m02, this.m10, this.m11, this.m12, this.m20, this.m21, this.m22)
    }

    override fun toString(): String {
        return "Matrix3 (" +
                m00 + ", " + m01 + ", " + m02 + "), " +
                "(" + m10 + ", " + m11 + ", " + m12 + "), " +
                "(" + m20 + ", " + m21 + ", " + m22 + ")"
    }

    fun getEulerAngles(angles: Vector3) {
        // Inverse of init(rx, ry, rz), which sets m20 = -sin(ry). Values at or past ±1, including
        // rounding overshoot, skip asin, which would return NaN there.
        if (-1.0f < this.m20 && this.m20 < 1.0f) {
            angles.x = atan2(this.m21, this.m22)
            angles.y = -asin(this.m20)
            angles.z = atan2(this.m10, this.m00)
        } else {
            // At ry = ±PI / 2 only rz - rx or rz + rx can be recovered, so rx is fixed at 0 and
            // the whole turn goes into z.
            angles.x = 0.0f
            // m20 <= -1 means sin(ry) = 1, so ry becomes PI / 2 after the halving below.
            angles.y = if (this.m20 <= -1.0f) Math.PI.toFloat() else -Math.PI.toFloat()
            angles.y *= 0.5f
            angles.z = atan2(-this.m01, this.m11)
        }
    }

    fun getRight(axis: Vector3) {
        getAxis(0, axis)
    }

    fun getForward(axis: Vector3) {
        getAxis(1, axis)
    }

    fun getUp(axis: Vector3) {
        getAxis(2, axis)
    }

    /**
     * @param index индекс оси. 0 = x, 1 = y, 2 = z
     * @param result записываем в REsult
     */
    fun getAxis(index: Int, result: Vector3) {
        // An index outside 0..2 leaves result unchanged.
        when (index) {
            0 -> result.init(m00, m10, m20)
            1 -> result.init(m01, m11, m21)
            2 -> result.init(m02, m12, m22)
        }
    }

    fun setAxis(xAxis: Vector3, yAxis: Vector3, zAxis: Vector3) {
        this.m00 = xAxis.x
        this.m01 = yAxis.x
        this.m02 = zAxis.x
        this.m10 = xAxis.y
        this.m11 = yAxis.y
        this.m12 = zAxis.y
        this.m20 = xAxis.z
        this.m21 = yAxis.z
        this.m22 = zAxis.z
    }

    companion object {

        /**
         * Эта константа содержит нулевую матрицу
         */
        val ZERO = Matrix3(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f)

        /**
         * Shared and mutable like ZERO, so clone it before modifying.
         */
        val IDENTITY = Matrix3()

        private val xAxis = Vector3()
        private val yAxis = Vector3()
        private val zAxis = Vector3()
    }
}
