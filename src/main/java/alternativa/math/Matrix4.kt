/*
 * Holds a 3x4 affine transform stored row by row: the left 3x3 block is rotation or scale, and
 * m03, m13, m23 are the translation, with an implied bottom row of 0 0 0 1. The init and
 * setRotation overloads fill the matrix from Euler angles, an axis and angle, basis vectors, a
 * Matrix3 or another Matrix4, and setRotation changes only the 3x3 block. append and prepend
 * compose transforms in place, and invert replaces the matrix with its inverse. The transform
 * methods map points (with translation) or directions (without) into caller-supplied vectors.
 * These operations mutate this or an output argument instead of building a new matrix; only clone
 * allocates one.
 */
package alternativa.math

import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/**
 * Default arguments build the identity, so Matrix4() leaves points unchanged.
 */
class Matrix4(
    var m00: Float = 1f,
    var m01: Float = 0f,
    var m02: Float = 0f,
    var m03: Float = 0f,
    var m10: Float = 0f,
    var m11: Float = 1f,
    var m12: Float = 0f,
    var m13: Float = 0f,
    var m20: Float = 0f,
    var m21: Float = 0f,
    var m22: Float = 1f,
    var m23: Float = 0f
) {

    /**
     * Sets all twelve entries in row order; it returns nothing, so it cannot be chained like the
     * overloads that return this.
     */
    fun init(
        m00: Float,
        m01: Float,
        m02: Float,
        m03: Float,
        m10: Float,
        m11: Float,
        m12: Float,
        m13: Float,
        m20: Float,
        m21: Float,
        m22: Float,
        m23: Float
    ) {
        this.m00 = m00
        this.m01 = m01
        this.m02 = m02
        this.m03 = m03
        this.m10 = m10
        this.m11 = m11
        this.m12 = m12
        this.m13 = m13
        this.m20 = m20
        this.m21 = m21
        this.m22 = m22
        this.m23 = m23
    }

    fun init(m: Matrix3, offset: Vector3): Matrix4 {
        this.m00 = m.m00
        this.m01 = m.m01
        this.m02 = m.m02
        this.m03 = offset.x
        this.m10 = m.m10
        this.m11 = m.m11
        this.m12 = m.m12
        this.m13 = offset.y
        this.m20 = m.m20
        this.m21 = m.m21
        this.m22 = m.m22
        this.m23 = offset.z
        return this
    }

    /**
     * Builds the rotation Rz * Ry * Rx from angles in radians, so a point turns about X first,
     * then Y, then Z, and sets the translation to (x, y, z). For rz = π/2 and rx = ry = 0: m00 =
     * 0, m10 = 1, m01 = -1, m11 = 0, which sends the X axis to +Y. getRotation(Vector3) reverses
     * this order.
     */
    fun init(x: Float, y: Float, z: Float, rx: Float, ry: Float, rz: Float): Matrix4 {
        val cosX = cos(rx.toDouble()).toFloat()
        val sinX = sin(rx.toDouble()).toFloat()
        val cosY = cos(ry.toDouble()).toFloat()
        val sinY = sin(ry.toDouble()).toFloat()
        val cosZ = cos(rz.toDouble()).toFloat()
        val sinZ = sin(rz.toDouble()).toFloat()
        // Products shared by rows 0 and 1 of columns 1 and 2.
        val cosZsinY = cosZ * sinY
        val sinZsinY = sinZ * sinY
        m00 = cosZ * cosY
        m10 = sinZ * cosY
        m20 = -sinY
        m01 = cosZsinY * sinX - sinZ * cosX
        m11 = sinZsinY * sinX + cosZ * cosX
        m21 = sinX * cosY
        m02 = cosZsinY * cosX + sinZ * sinX
        m12 = sinZsinY * cosX - cosZ * sinX
        m22 = cosY * cosX
        m03 = x
        m13 = y
        m23 = z
        return this
    }

    fun init(position: Vector3, rotation: Vector3) {
        init(position.x, position.y, position.z, rotation.x, rotation.y, rotation.z)
    }

    /**
     * Rodrigues rotation about axis by angle radians; the block is a true rotation only when axis
     * has unit length, and the translation column is left as it was. For axis (0, 0, 1) and angle
     * π/2: cos = 0 and sin = 1, giving m00 = 0, m01 = -1, m10 = 1, m11 = 0 and m22 = 1.
     */
    fun init(axis: Vector3, angle: Float) {
        val cos = cos(angle.toDouble()).toFloat()
        val sin = sin(angle.toDouble()).toFloat()
        val cosV = 1.0f - cos
        val x = axis.x
        val y = axis.y
        val z = axis.z
        m00 = cosV * x * x + cos
        m01 = cosV * x * y - z * sin
        m02 = cosV * x * z + y * sin
        m10 = cosV * x * y + z * sin
        m11 = cosV * y * y + cos
        m12 = cosV * y * z - x * sin
        m20 = cosV * x * z - y * sin
        m21 = cosV * y * z + x * sin
        m22 = cosV * z * z + cos
    }

    fun init(orientation: Quaternion, position: Vector3) {
        // setPosition runs after toMatrix4, so the translation comes from position whatever
        // toMatrix4 wrote there.
        orientation.toMatrix4(this)
        setPosition(position)
    }

    fun init(m: Matrix4): Matrix4 {
        this.m00 = m.m00
        this.m01 = m.m01
        this.m02 = m.m02
        this.m03 = m.m03
        this.m10 = m.m10
        this.m11 = m.m11
        this.m12 = m.m12
        this.m13 = m.m13
        this.m20 = m.m20
        this.m21 = m.m21
        this.m22 = m.m22
        this.m23 = m.m23
        return this
    }

    /**
     * Places each basis vector in a column, the reverse of getRight, getForward and getUp.
     */
    fun init(xAxis: Vector3, yAxis: Vector3, zAxis: Vector3, offset: Vector3) {
        m00 = xAxis.x
        m10 = xAxis.y
        m20 = xAxis.z
        m01 = yAxis.x
        m11 = yAxis.y
        m21 = yAxis.z
        m02 = zAxis.x
        m12 = zAxis.y
        m22 = zAxis.z
        m03 = offset.x
        m13 = offset.y
        m23 = offset.z
    }

    fun toIdentity(): Matrix4 {
        m00 = 1f
        m01 = 0f
        m02 = 0f
        m03 = 0f
        m10 = 0f
        m11 = 1f
        m12 = 0f
        m13 = 0f
        m20 = 0f
        m21 = 0f
        m22 = 1f
        m23 = 0f
        return this
    }

    /**
     * Inverts the full affine transform through the determinant of the 3x3 block: the block
     * becomes its adjugate divided by det, and the translation becomes minus that inverse applied
     * to the old translation. All reads go through the a copies because every field is
     * overwritten. A singular block gives det = 0, and Float division then fills the matrix with
     * infinities or NaN instead of throwing.
     */
    fun invert(): Matrix4 {
        val a11 = m00
        val a12 = m01
        val a13 = m02
        val a14 = m03
        val a21 = m10
        val a22 = m11
        val a23 = m12
        val a24 = m13
        val a31 = m20
        val a32 = m21
        val a33 = m22
        val a34 = m23
        val det = -a13 * a22 * a31 + a12 * a23 * a31 + a13 * a21 * a32 - a11 * a23 * a32 - a12 * a21 * a33 + a11 * a22 * a33
        m00 = (a22 * a33 - a23 * a32) / det
        m01 = (a13 * a32 - a12 * a33) / det
        m02 = (-a13 * a22 + a12 * a23) / det
        m03 = (a14 * a23 * a32 - a13 * a24 * a32 - a14 * a22 * a33 + a12 * a24 * a33 + a13 * a22 * a34 - a12 * a23 * a34) / det
        m10 = (a23 * a31 - a21 * a33) / det
        m11 = (-a13 * a31 + a11 * a33) / det
        m12 = (a13 * a21 - a11 * a23) / det
        m13 = (a13 * a24 * a31 - a14 * a23 * a31 + a14 * a21 * a33 - a11 * a24 * a33 - a13 * a21 * a34 + a11 * a23 * a34) / det
        m20 = (-a22 * a31 + a21 * a32) / det
        m21 = (a12 * a31 - a11 * a32) / det
        m22 = (-a12 * a21 + a11 * a22) / det
        m23 = (a14 * a22 * a31 - a12 * a24 * a31 - a14 * a21 * a32 + a11 * a24 * a32 + a12 * a21 * a34 - a11 * a22 * a34) / det
        return this
    }

    /**
     * Multiplies m from the left: this = m * this.
     */
    fun append(m: Matrix4): Matrix4 {
        // Old values of this are copied first because each field is overwritten while later rows
        // still need it; m is read live, so m must be a different object from this.
        val a11 = m00
        val a12 = m01
        val a13 = m02
        val a14 = m03
        val a21 = m10
        val a22 = m11
        val a23 = m12
        val a24 = m13
        val a31 = m20
        val a32 = m21
        val a33 = m22
        val a34 = m23
        m00 = m.m00 * a11 + m.m01 * a21 + m.m02 * a31
        m01 = m.m00 * a12 + m.m01 * a22 + m.m02 * a32
        m02 = m.m00 * a13 + m.m01 * a23 + m.m02 * a33
        // The product's translation is m's block applied to the old translation, plus m's own
        // translation.
        m03 = m.m00 * a14 + m.m01 * a24 + m.m02 * a34 + m.m03
        m10 = m.m10 * a11 + m.m11 * a21 + m.m12 * a31
        m11 = m.m10 * a12 + m.m11 * a22 + m.m12 * a32
        m12 = m.m10 * a13 + m.m11 * a23 + m.m12 * a33
        m13 = m.m10 * a14 + m.m11 * a24 + m.m12 * a34 + m.m13
        m20 = m.m20 * a11 + m.m21 * a21 + m.m22 * a31
        m21 = m.m20 * a12 + m.m21 * a22 + m.m22 * a32
        m22 = m.m20 * a13 + m.m21 * a23 + m.m22 * a33
        m23 = m.m20 * a14 + m.m21 * a24 + m.m22 * a34 + m.m23
        return this
    }

    /**
     * Multiplies m from the right: this = this * m.
     */
    fun prepend(m: Matrix4): Matrix4 {
        // Copies are needed for the same reason as in append, and m must again be a separate
        // object; here m's translation runs through the old block, and the old translation is
        // added.
        val a11 = m00
        val a12 = m01
        val a13 = m02
        val a14 = m03
        val a21 = m10
        val a22 = m11
        val a23 = m12
        val a24 = m13
        val a31 = m20
        val a32 = m21
        val a33 = m22
        val a34 = m23
        m00 = a11 * m.m00 + a12 * m.m10 + a13 * m.m20
        m01 = a11 * m.m01 + a12 * m.m11 + a13 * m.m21
        m02 = a11 * m.m02 + a12 * m.m12 + a13 * m.m22
        m03 = a11 * m.m03 + a12 * m.m13 + a13 * m.m23 + a14

        m10 = a21 * m.m00 + a22 * m.m10 + a23 * m.m20
        m11 = a21 * m.m01 + a22 * m.m11 + a23 * m.m21
        m12 = a21 * m.m02 + a22 * m.m12 + a23 * m.m22
        m13 = a21 * m.m03 + a22 * m.m13 + a23 * m.m23 + a24

        m20 = a31 * m.m00 + a32 * m.m10 + a33 * m.m20
        m21 = a31 * m.m01 + a32 * m.m11 + a33 * m.m21
        m22 = a31 * m.m02 + a32 * m.m12 + a33 * m.m22
        m23 = a31 * m.m03 + a32 * m.m13 + a33 * m.m23 + a34
        return this
    }

    /**
     * Maps a point with block and translation; vout.x is written before vin.x is read for the y
     * and z rows, so vin and vout must differ, and the extension transform(v) covers the in-place
     * case.
     */
    fun transform(vin: Vector3, vout: Vector3) {
        vout.x = m00 * vin.x + m01 * vin.y + m02 * vin.z + m03
        vout.y = m10 * vin.x + m11 * vin.y + m12 * vin.z + m13
        vout.z = m20 * vin.x + m21 * vin.y + m22 * vin.z + m23
    }

    /**
     * Inverse of transform only when the 3x3 block is orthonormal: it subtracts the translation,
     * then multiplies by the transposed block, which equals its inverse for a pure rotation. vin
     * is read into locals first, so vin and vout may be the same vector.
     */
    fun transformInverseOrtho(vin: Vector3, vout: Vector3) {
        val x = vin.x - m03
        val y = vin.y - m13
        val z = vin.z - m23
        vout.x = m00 * x + m10 * y + m20 * z
        vout.y = m01 * x + m11 * y + m21 * z
        vout.z = m02 * x + m12 * y + m22 * z
    }

    /**
     * Maps a direction and ignores translation; as in transform, vin and vout must differ.
     */
    fun transformVector(vin: Vector3, vout: Vector3) {
        vout.x = m00 * vin.x + m01 * vin.y + m02 * vin.z
        vout.y = m10 * vin.x + m11 * vin.y + m12 * vin.z
        vout.z = m20 * vin.x + m21 * vin.y + m22 * vin.z
    }

    /**
     * The locals keep the original components for all three rows of this in-place variant.
     */
    fun transformVector(v: Vector3) {
        val x = v.x
        val y = v.y
        val z = v.z
        v.x = m00 * x + m01 * y + m02 * z
        v.y = m10 * x + m11 * y + m12 * z
        v.z = m20 * x + m21 * y + m22 * z
    }

    /**
     * Multiplies by the transposed block, which undoes transformVector for an orthonormal block;
     * vout.x is written before vin.x is read again, so vin and vout must differ.
     */
    fun transformVectorInverseOrtho(vin: Vector3, vout: Vector3) {
        vout.x = m00 * vin.x + m10 * vin.y + m20 * vin.z
        vout.y = m01 * vin.x + m11 * vin.y + m21 * vin.z
        vout.z = m02 * vin.x + m12 * vin.y + m22 * vin.z
    }

    fun transform(rotation: Quaternion, result: Quaternion) {
        // result takes this matrix's orientation, is combined with rotation through
        // Quaternion.prepend, and is then normalized.
        result.init(this)
        result.prepend(rotation)
        result.normalize()
    }

    /**
     * Column 0 is the local X axis expressed in the parent frame; getForward and getUp return
     * columns 1 and 2.
     */
    fun getRight(axis: Vector3) {
        axis.x = m00
        axis.y = m10
        axis.z = m20
    }

    fun getForward(axis: Vector3) {
        axis.x = m01
        axis.y = m11
        axis.z = m21
    }

    fun getUp(axis: Vector3) {
        axis.x = m02
        axis.y = m12
        axis.z = m22
    }

    /**
     * idx 0 to 2 picks a basis column and 3 picks the translation; any other idx leaves axis
     * unchanged.
     */
    fun getAxis(idx: Int, axis: Vector3) {
        when (idx) {
            0 -> {
                axis.x = m00
                axis.y = m10
                axis.z = m20
            }
            1 -> {
                axis.x = m01
                axis.y = m11
                axis.z = m21
            }
            2 -> {
                axis.x = m02
                axis.y = m12
                axis.z = m22
            }
            3 -> {
                axis.x = m03
                axis.y = m13
                axis.z = m23
            }
        }
    }

    fun setPosition(pos: Vector3) {
        m03 = pos.x
        m13 = pos.y
        m23 = pos.z
    }

    fun setPosition(x: Float, y: Float, z: Float) {
        m03 = x
        m13 = y
        m23 = z
    }

    fun getPosition(out: Vector3) {
        out.x = m03
        out.y = m13
        out.z = m23
    }

    /**
     * Replaces only the 3x3 block and keeps the translation, as the other setRotation overloads
     * do.
     */
    fun setRotation(m: Matrix3): Matrix4 {
        m00 = m.m00
        m01 = m.m01
        m02 = m.m02
        m10 = m.m10
        m11 = m.m11
        m12 = m.m12
        m20 = m.m20
        m21 = m.m21
        m22 = m.m22
        return this
    }

    /**
     * Same Rz * Ry * Rx construction as init(x, y, z, rx, ry, rz), without touching the
     * translation.
     */
    fun setRotation(rx: Float, ry: Float, rz: Float): Matrix4 {
        val cosX = cos(rx.toDouble()).toFloat()
        val sinX = sin(rx.toDouble()).toFloat()
        val cosY = cos(ry.toDouble()).toFloat()
        val sinY = sin(ry.toDouble()).toFloat()
        val cosZ = cos(rz.toDouble()).toFloat()
        val sinZ = sin(rz.toDouble()).toFloat()
        val cosZsinY = cosZ * sinY
        val sinZsinY = sinZ * sinY
        m00 = cosZ * cosY
        m10 = sinZ * cosY
        m20 = -sinY
        m01 = cosZsinY * sinX - sinZ * cosX
        m11 = sinZsinY * sinX + cosZ * cosX
        m21 = sinX * cosY
        m02 = cosZsinY * cosX + sinZ * sinX
        m12 = sinZsinY * cosX - cosZ * sinX
        m22 = cosY * cosX
        return this
    }

    fun setRotation(axis: Vector3, angle: Float) {
        val cos = cos(angle.toDouble()).toFloat()
        val sin = sin(angle.toDouble()).toFloat()
        val cosV = 1.0f - cos
        val x = axis.x
        val y = axis.y
        val z = axis.z
        m00 = cosV * x * x + cos
        m01 = cosV * x * y - z * sin
        m02 = cosV * x * z + y * sin
        m10 = cosV * x * y + z * sin
        m11 = cosV * y * y + cos
        m12 = cosV * y * z - x * sin
        m20 = cosV * x * z - y * sin
        m21 = cosV * y * z + x * sin
        m22 = cosV * z * z + cos
    }

    /**
     * Recovers angles for the Rz * Ry * Rx order used by init, where m20 = -sinY. When |m20| < 1,
     * X and Z come from atan2, and Y comes from asin, so Y lies in [-π/2, π/2].
     */
    fun getRotation(eulerAngles: Vector3) {
        if (m20 > -1f && m20 < 1f) {
            eulerAngles.x = atan2(m21, m22)
            eulerAngles.y = -asin(m20)
            eulerAngles.z = atan2(m10, m00)
        } else {
            eulerAngles.x = 0f
            eulerAngles.y = (if (m20 <= -1f) PI else -PI).toFloat()
            eulerAngles.y *= 0.5f
            eulerAngles.z = atan2(-m01, m11)
        }
    }

    fun getRotation(rotation: Quaternion) {
        rotation.init(this)
    }

    /**
     * Returns an independent copy, so later changes to either matrix do not affect the other.
     */
    fun clone(): Matrix4 {
        return Matrix4(
            this.m00,
            this.m01,
            this.m02,
            this.m03,
            this.m10,
            this.m11,
            this.m12,
            this.m13,
            this.m20,
            this.m21,
            this.m22,
            this.m23
        )
    }

    override fun toString(): String {
        return "Matrix4 ($m00 $m01 $m02 $m03] [$m10 $m11 $m12 $m13] [$m20 $m21 $m22 $m23)"
    }

}
