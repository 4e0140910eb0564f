/*
 * A mutable 3D float vector whose operations write their result into the receiver. Most of them
 * return the receiver, so calls chain without allocating, as in v.diff(a, b).normalize().scale(k).
 * Some setters return Unit and cannot be chained: initRayPoint, interpolate,
 * setLengthAlongDirection, projectOnPlane and reflect. cross(v) and the matrix transforms copy the
 * original components into locals before overwriting the fields. The companion constants are
 * shared instances that these in-place methods would change for every user.
 */
package alternativa.math

import kotlin.math.sqrt

class Vector3(@JvmField var x: Float = 0f, @JvmField var y: Float = 0f, @JvmField var z: Float = 0f) {
    fun init(x: Float = 0f, y: Float = 0f, z: Float = 0f): Vector3 {
        this.x = x
        this.y = y
        this.z = z
        return this
    }

    fun init(v: Vector3): Vector3 {
        this.x = v.x
        this.y = v.y
        this.z = v.z
        return this
    }

    fun init(v: Vector3, scale: Float): Vector3 {
        this.x = v.x * scale
        this.y = v.y * scale
        this.z = v.z * scale
        return this
    }

    /**
     * Sets this to origin + direction*length. For example, origin (1,0,0), direction (0,1,0) and
     * length 2 give (1,2,0).
     */
    fun initRayPoint(origin: Vector3, direction: Vector3, length: Float) {
        this.x = origin.x + direction.x * length
        this.y = origin.y + direction.y * length
        this.z = origin.z + direction.z * length
    }

    fun isFinite(): Boolean {
        return x.isFinite() && y.isFinite() && z.isFinite()
    }

    /**
     * With t=0 this becomes a and with t=1 it becomes b. Values of t outside [0,1] extrapolate,
     * and t=0.25 between (0,0,0) and (4,0,0) gives (1,0,0).
     */
    fun interpolate(a: Vector3, b: Vector3, t: Float) {
        this.x = a.x + (b.x - a.x) * t
        this.y = a.y + (b.y - a.y) * t
        this.z = a.z + (b.z - a.z) * t
    }

    fun length(): Float {
        return sqrt(x * x + y * y + z * z)
    }

    /**
     * Ignores z, giving the length in the XY plane; UP is +Z.
     */
    fun lengthXY(): Float {
        return sqrt(x * x + y * y)
    }

    fun squaredLength(): Float {
        return x * x + y * y + z * z
    }

    /**
     * A zero vector becomes (length,0,0). Otherwise every component is multiplied by length/|v|,
     * so (3,4,0) with length 10 gives mod 2 and (6,8,0). A negative length flips the direction.
     */
    fun setLength(length: Float): Vector3 {
        if (x * x + y * y + z * z == 0f) {
            this.x = length
            return this
        }
        var mod = length / sqrt(x * x + y * y + z * z)
        this.x *= mod
        this.y *= mod
        this.z *= mod
        return this
    }

    /**
     * A zero vector becomes (1,0,0) instead of dividing by zero. For (3,0,4), hyp is 25 and mod is
     * 0.2, giving (0.6,0,0.8).
     */
    fun normalize(): Vector3 {
        val hyp: Float = x * x + y * y + z * z
        if (hyp == 0f) {
            this.x = 1f
            return this
        } else {
            val mod: Float = 1f / sqrt(hyp)
            x *= mod; y *= mod; z *= mod
            return this
        }
    }

    fun add(v: Vector3): Vector3 {
        this.x += v.x
        this.y += v.y
        this.z += v.z
        return this
    }

    fun add(x: Float = 0f, y: Float = 0f, z: Float = 0f): Vector3 {
        this.x += x
        this.y += y
        this.z += z
        return this
    }

    fun add(v: Vector3, scale: Float): Vector3 {
        this.x += v.x * scale
        this.y += v.y * scale
        this.z += v.z * scale
        return this
    }

    fun subtract(v: Vector3): Vector3 {
        this.x -= v.x
        this.y -= v.y
        this.z -= v.z
        return this
    }

    fun subtract(x: Float, y: Float, z: Float): Vector3 {
        this.x -= x
        this.y -= y
        this.z -= z
        return this
    }

    fun sum(a: Vector3, b: Vector3): Vector3 {
        this.x = a.x + b.x
        this.y = a.y + b.y
        this.z = a.z + b.z
        return this
    }

    fun diff(a: Vector3, b: Vector3): Vector3 {
        this.x = a.x - b.x
        this.y = a.y - b.y
        this.z = a.z - b.z
        return this
    }

    fun scale(k: Float): Vector3 {
        this.x *= k
        this.y *= k
        this.z *= k
        return this
    }

    fun scale(x:Float, y:Float, z:Float):Vector3 {
        this.x *= x
        this.y *= y
        this.z *= z
        return this
    }

    fun scale(v: Vector3): Vector3 {
        this.x *= v.x
        this.y *= v.y
        this.z *= v.z
        return this
    }

    fun reverse(): Vector3 {
        this.x = -this.x
        this.y = -this.y
        this.z = -this.z
        return this
    }

    fun dot(v: Vector3): Float {
        return x * v.x + y * v.y + z * v.z
    }

    /**
     * Both operands are read into locals first, so v may be this itself; the result is then the
     * zero vector.
     */
    fun cross(v: Vector3): Vector3 {
        val ax: Float = this.x
        val ay: Float = this.y
        val az: Float = this.z
        val bx: Float = v.x
        val by: Float = v.y
        val bz: Float = v.z
        this.x = ay * bz - az * by
        this.y = az * bx - ax * bz
        this.z = ax * by - ay * bx
        return this
    }

    fun cross(a: Vector3, b: Vector3): Vector3 {
        this.x = a.y * b.z - a.z * b.y
        this.y = a.z * b.x - a.x * b.z
        this.z = a.x * b.y - a.y * b.x
        return this
    }

    /**
     * Computes this = m*this, treating the vector as a column and using the saved pre-transform
     * components in every row.
     */
    fun transform(m: Matrix3): Vector3 {
        val ox = x; val oy = y; val oz = z
        x = m.m00*ox + m.m01*oy + m.m02*oz
        y = m.m10*ox + m.m11*oy + m.m12*oz
        z = m.m20*ox + m.m21*oy + m.m22*oz
        return this
    }

    /**
     * Multiplies by the transpose of m, which for a rotation matrix undoes transform(Matrix3).
     */
    fun transformTransposed(m: Matrix3): Vector3 {
        val ox = x; val oy = y; val oz = z
        x = m.m00*ox + m.m10*oy + m.m20*oz
        y = m.m01*ox + m.m11*oy + m.m21*oz
        z = m.m02*ox + m.m12*oy + m.m22*oz
        return this
    }

    /**
     * Treats this as a point: applies the 3x3 part and then adds the translation column m03, m13,
     * m23.
     */
    fun transform(m: Matrix4): Vector3 {
        val ox = x; val oy = y; val oz = z
        x = m.m00*ox + m.m01*oy + m.m02*oz + m.m03
        y = m.m10*ox + m.m11*oy + m.m12*oz + m.m13
        z = m.m20*ox + m.m21*oy + m.m22*oz + m.m23
        return this
    }

    /**
     * Treats this as a direction: applies only the 3x3 part and ignores the translation.
     */
    fun transform3(m: Matrix4): Vector3 {
        val ox = x; val oy = y; val oz = z
        x = m.m00*ox + m.m01*oy + m.m02*oz
        y = m.m10*ox + m.m11*oy + m.m12*oz
        z = m.m20*ox + m.m21*oy + m.m22*oz
        return this
    }

    /**
     * Subtracts the translation, then applies the transposed 3x3 part. This inverts
     * transform(Matrix4) only when that part is orthonormal.
     */
    fun transformInverseOrtho(m: Matrix4): Vector3 {
        val ox = x - m.m03
        val oy = y - m.m13
        val oz = z - m.m23
        x = m.m00*ox + m.m10*oy + m.m20*oz
        y = m.m01*ox + m.m11*oy + m.m21*oz
        z = m.m02*ox + m.m12*oy + m.m22*oz
        return this
    }

    fun distance(v: Vector3): Float {
        val dx = x - v.x
        val dy = y - v.y
        val dz = z - v.z
        return sqrt(dx * dx + dy * dy + dz * dz)
    }

    fun squaredDistance(v: Vector3): Float {
        val dx = x - v.x
        val dy = y - v.y
        val dz = z - v.z
        return dx * dx + dy * dy + dz * dz
    }

    fun distanceXY(v: Vector3): Float {
        val dx = x - v.x
        val dy = y - v.y
        return sqrt(dx * dx + dy * dy)
    }

    fun squaredDistanceXY(v: Vector3): Float {
        val dx = x - v.x
        val dy = y - v.y
        return dx * dx + dy * dy
    }

    // Adjusts the component along the given unit direction to the requested length
    fun setLengthAlongDirection(direction: Vector3, length: Float) {
        // p is the target length minus the current projection, and adding p*direction changes only
        // that component. For example, (1,2,3) with direction (0,0,1) and length 5 gives p=2 and
        // (1,2,5).
        val p = length - (x * direction.x + y * direction.y + z * direction.z)
        x += p * direction.x
        y += p * direction.y
        z += p * direction.z
    }

    // Removes the component along the given unit plane normal
    fun projectOnPlane(planeNormal: Vector3) {
        // For example, (1,2,3) with normal (0,0,1) becomes (1,2,0).
        val dist = x * planeNormal.x + y * planeNormal.y + z * planeNormal.z
        x -= dist * planeNormal.x
        y -= dist * planeNormal.y
        z -= dist * planeNormal.z
    }

    /**
     * If either vector has zero length, the float division gives NaN.
     */
    fun cos(v: Vector3): Float {
        return (x * v.x + y * v.y + z * v.z) / (length() * v.length())
    }

    // result is a parameter so no vector is allocated here
    fun projectOnVector(vector: Vector3, result: Vector3) {
        // result becomes the unit vector along vector, scaled by the signed length of this along
        // it. For example, this (2,3,0) with vector (4,0,0) gives unit (1,0,0), scale 8/4=2, and
        // result (2,0,0).
        result.init(vector).normalize()
        result.scale((x * vector.x + y * vector.y + z * vector.z) / vector.length())
    }

    fun clone(): Vector3 = Vector3(x, y, z)

    operator fun plusAssign(v: Vector3) {
        add(v)
    }

    /**
     * Clones first, so unlike scale the operand is left unchanged.
     */
    operator fun times(k: Float): Vector3 = clone().scale(k)

    override fun toString(): String = "Vector3 ($x, $y, $z)"

    // Reflects about the plane with the given unit normal: d = -2*(P·n), P += n*d
    fun reflect(normal: Vector3) {
        // For example, (0,0,-2) with normal (0,0,1) gives dot -2 and d 4, so it becomes (0,0,2). A
        // vector lying in the plane is unchanged.
        val dot = x * normal.x + y * normal.y + z * normal.z
        val d = -2f * dot
        x += normal.x * d
        y += normal.y * d
        z += normal.z * d
    }

    companion object {
        @JvmField val ZERO: Vector3 = Vector3(0f, 0f, 0f)
        @JvmField val X_AXIS: Vector3 = Vector3(1f, 0f, 0f)
        @JvmField val Y_AXIS: Vector3 = Vector3(0f, 1f, 0f)
        @JvmField val Z_AXIS: Vector3 = Vector3(0f, 0f, 1f)
        val DOWN: Vector3 = Vector3(0f, 0f, -1f)
        val UP: Vector3 = Vector3(0f, 0f, 1f)
    }
}

/**
 * Same result as the member distance. It reads a and b and changes neither.
 */
fun distance(a: Vector3, b: Vector3): Float {
    val dx = a.x - b.x
    val dy = a.y - b.y
    val dz = a.z - b.z
    return sqrt(dx * dx + dy * dy + dz * dz)
}
