/*
 * Holds a rotation as a mutable quaternion of four floats (w, x, y, z) and offers in-place
 * setters, Hamilton products, integration, interpolation, and conversions to rotation matrices,
 * axis vectors and Euler angles. Most mutators write into this instance and return it, so calls
 * can chain. The matrix and angle conversions use the unit-quaternion formulas. normalize, rotate,
 * nlerp and the near-parallel slerp branch renormalize, while append, prepend, rotateByVector,
 * subtract and diff do not. init(Matrix4) and fromEulerAngles write into the companion scratch
 * objects vec and tmpq, which every instance shares.
 */
package alternativa.math

class Quaternion(
    @JvmField var w: Float = 1f,
    @JvmField var x: Float = 0f,
    @JvmField var y: Float = 0f,
    @JvmField var z: Float = 0f
) {

    /**
     * Double overload: each component is narrowed to Float, so any precision beyond float is
     * dropped.
     */
    fun init(w: Double, x: Double, y: Double, z: Double): Quaternion {
        this.w = w.toFloat()
        this.x = x.toFloat()
        this.y = y.toFloat()
        this.z = z.toFloat()
        return this
    }

    fun init(w: Float = 1f, x: Float = 0f, y: Float = 0f, z: Float = 0f): Quaternion {
        this.w = w
        this.x = x
        this.y = y
        this.z = z
        return this
    }

    fun init(q: Quaternion): Quaternion {
        w = q.w
        x = q.x
        y = q.y
        z = q.z
        return this
    }

    /**
     * Fills the shared companion vec through m.getRotation, then reads it as x, y, z Euler angles
     * through fromEulerAngles; whatever vec held before is overwritten.
     */
    fun init(m: Matrix4): Quaternion {
        m.getRotation(vec)
        fromEulerAngles(vec)
        return this
    }

    /**
     * Sets w to cos(angle/2) and scales the vector part to length sin(angle/2). The axis need not
     * be unit length, but it must be nonzero, because its length is divided out. Example: axis
     * (0,0,2) with angle π gives (0,0,0,1).
     */
    fun initFromAxisAngle(axis: Vector3, angle: Float): Quaternion {
        val angleCos = Math.cos((angle * 0.5f).toDouble()).toFloat()
        val angleSin = Math.sin((angle * 0.5f).toDouble()).toFloat()
        w = angleCos
        var factor = angleSin / Math.sqrt((axis.x * axis.x + axis.y * axis.y + axis.z * axis.z).toDouble()).toFloat()
        x = axis.x * factor
        y = axis.y * factor
        z = axis.z * factor
        return this
    }

    fun initFromAxisAngle(x: Float, y: Float, z: Float, angle: Float): Quaternion {
        val angleCos = Math.cos((angle * 0.5f).toDouble()).toFloat()
        val angleSin = Math.sin((angle * 0.5f).toDouble()).toFloat()
        w = angleCos
        val factor = angleSin / Math.sqrt((x * x + y * y + z * z).toDouble()).toFloat()
        this.x = x * factor
        this.y = y * factor
        this.z = z * factor
        return this
    }

    /**
     * When the squared length is zero, w is set to 1 instead of dividing by zero, which turns
     * (0,0,0,0) into the identity.
     */
    fun normalize(): Quaternion {
        val w = this.w
        val x = this.x
        val y = this.y
        val z = this.z

        val l2 = w * w + x * x + y * y + z * z
        if (l2 == 0f) {
            this.w = 1f
        } else {
            val l = 1f / Math.sqrt(l2.toDouble()).toFloat()
            this.w *= l
            this.x *= l
            this.y *= l
            this.z *= l
        }
        return this
    }

    /**
     * Sets this = q ⊗ this, the Hamilton product with q on the left, so under the usual q v q*
     * convention q's rotation comes after the current one. All operands are read into locals first
     * because the fields are overwritten one by one.
     */
    fun append(q: Quaternion): Quaternion {
        val w = q.w
        val w1 = this.w
        val x = q.x
        val x1 = this.x
        val y = q.y
        val y1 = this.y
        val z = q.z
        val z1 = this.z

        this.w = w * w1 - x * x1 - y * y1 - z * z1
        this.x = w * x1 + x * w1 + y * z1 - z * y1
        this.y = w * y1 + y * w1 + z * x1 - x * z1
        this.z = w * z1 + z * w1 + x * y1 - y * x1
        return this
    }

    /**
     * Sets this = this ⊗ q, the product in the opposite order to append.
     */
    fun prepend(q: Quaternion): Quaternion {
        val w = this.w
        val w1 = q.w
        val x = this.x
        val x1 = q.x
        val y = this.y
        val y1 = q.y
        val z = this.z
        val z1 = q.z

        this.w = w * w1 - x * x1 - y * y1 - z * z1
        this.x = w * x1 + x * w1 + y * z1 - z * y1
        this.y = w * y1 + y * w1 + z * x1 - x * z1
        this.z = w * z1 + z * w1 + x * y1 - y * x1
        return this
    }

    /**
     * Sets this = (0, v) ⊗ this, left-multiplying by a pure quaternion built from v. The result is
     * not normalized, and its length is the old length times the length of v.
     */
    fun rotateByVector(v: Vector3): Quaternion {
        val oldW = w
        val oldX = x
        val oldY = y
        val oldZ = z

        w = -v.x * oldX - v.y * oldY - v.z * oldZ
        x = v.x * oldW + v.y * oldZ - v.z * oldY
        y = v.y * oldW + v.z * oldX - v.x * oldZ
        z = v.z * oldW + v.x * oldY - v.y * oldX
        return this
    }

    /**
     * Advances the orientation by one explicit Euler step of dq/dt = ½ (0, ω) ⊗ q, then
     * renormalizes to remove the first-order growth in length. Example: identity with ω = (0,0,2)
     * and dt = 0.1 gives (1,0,0,0.1) before normalizing and about (0.995,0,0,0.0995) after, a turn
     * of 0.199 rad about z against the exact 0.2.
     */
    fun rotate(angularVelocity: Vector3, dt: Float): Quaternion {
        val omegaX = angularVelocity.x * dt
        val omegaY = angularVelocity.y * dt
        val omegaZ = angularVelocity.z * dt

        val oldW = w
        val oldX = x
        val oldY = y
        val oldZ = z

        val newW = oldW + (-oldX * omegaX - oldY * omegaY - oldZ * omegaZ) * 0.5f
        val newX = oldX + (omegaX * oldW + omegaY * oldZ - omegaZ * oldY) * 0.5f
        val newY = oldY + (omegaY * oldW + omegaZ * oldX - omegaX * oldZ) * 0.5f
        val newZ = oldZ + (omegaZ * oldW + omegaX * oldY - omegaY * oldX) * 0.5f

        w = newW
        x = newX
        y = newY
        z = newZ

        val l2 = newW * newW + newX * newX + newY * newY + newZ * newZ
        if (l2 == 0f) {
            w = 1f
        } else {
            val l = 1f / Math.sqrt(l2.toDouble()).toFloat()
            w *= l
            x *= l
            y *= l
            z *= l
        }
        return this
    }

    /**
     * Writes the 3×3 rotation matrix of this quaternion into m. Example: (0.7071,0,0,0.7071) gives
     * m00 = 0, m01 = −1, m10 = 1 and m11 = 0, a 90° turn about z.
     */
    fun toMatrix3(m: Matrix3): Quaternion {
        val xSquare = 2f * x * x
        val ySquare = 2f * y * y
        val zSquare = 2f * z * z
        val xAndY = 2f * x * y
        val zAndY = 2f * y * z
        val xAndZ = 2f * z * x
        val xAndW = 2f * w * x
        val yAndW = 2f * w * y
        val zAndW = 2f * w * z

        m.m00 = 1.0f - ySquare - zSquare
        m.m01 = xAndY - zAndW
        m.m02 = xAndZ + yAndW
        m.m10 = xAndY + zAndW
        m.m11 = 1.0f - xSquare - zSquare
        m.m12 = zAndY - xAndW
        m.m20 = xAndZ - yAndW
        m.m21 = zAndY + xAndW
        m.m22 = 1.0f - xSquare - ySquare
        return this
    }

    /**
     * Writes column 1 of the matrix toMatrix3 would produce, the image of the local Y axis,
     * without building the whole matrix.
     */
    fun getYAxis(outAxis: Vector3) {
        val xAndy = x * 2.0f * y
        val xSquare = x * 2.0f * x
        val zAndW = z * 2.0f * w
        val zSquare = z * 2.0f * z
        val zAndy = z * 2.0f * y
        val xAndW = x * 2.0f * w
        outAxis.x = xAndy - zAndW
        outAxis.y = 1.0f - xSquare - zSquare
        outAxis.z = zAndy + xAndW
    }

    /**
     * Writes column 2 of that matrix, the image of the local Z axis.
     */
    fun getZAxis(outAxis: Vector3) {
        val xAndZ = x * 2.0f * z
        val yAndZ = y * 2.0f * z
        val yAndW = y * 2.0f * w
        val xAndW = x * 2.0f * w
        val xSquare = x * 2.0f * x
        val ySquare = y * 2.0f * y
        outAxis.x = xAndZ + yAndW
        outAxis.y = yAndZ - xAndW
        outAxis.z = 1.0f - xSquare - ySquare
    }

    /**
     * Same formula as toMatrix3; only m00 through m22 are written, so the other entries of m keep
     * their values.
     */
    fun toMatrix4(m: Matrix4): Quaternion {
        val xSquare = 2.0f * x * x
        val ySquare = 2.0f * y * y
        val zSquare = 2.0f * z * z
        val xAndY = 2.0f * x * y
        val zAndY = 2.0f * y * z
        val xAndZ = 2.0f * z * x
        val xAndW = 2.0f * w * x
        val yAndW = 2.0f * w * y
        val zAndW = 2.0f * w * z

        m.m00 = 1.0f - ySquare - zSquare
        m.m01 = xAndY - zAndW
        m.m02 = xAndZ + yAndW
        m.m10 = xAndY + zAndW
        m.m11 = 1.0f - xSquare - zSquare
        m.m12 = zAndY - xAndW
        m.m20 = xAndZ - yAndW
        m.m21 = zAndY + xAndW
        m.m22 = 1.0f - xSquare - ySquare
        return this
    }

    fun length(): Float {
        return Math.sqrt((w * w + x * x + y * y + z * z).toDouble()).toFloat()
    }

    fun squaredLength(): Float {
        return w * w + x * x + y * y + z * z
    }

    /**
     * Returns the rotation vector, the axis times the angle in radians. A w outside [−1, 1] first
     * normalizes this quaternion in place, and |w| = 1 yields the zero vector. When v is null a
     * new Vector3 is allocated; otherwise v is filled and returned.
     */
    fun toAxisVector(v: Vector3?): Vector3 {
        if (w < -1f || w > 1f) {
            this.normalize()
        }

        val result = v ?: Vector3()

        if (w > -1f && w < 1f) {
            // w = 0 is a half-turn: acos gives π/2, so the angle is π, and 1/sin(π/2) is 1, so the
            // vector part is simply scaled by π.
            if (w == 0f) {
                result.x = x * Math.PI.toFloat()
                result.y = y * Math.PI.toFloat()
                result.z = z * Math.PI.toFloat()
            } else {
                // The angle is 2·acos(w) and norm is 1/sin(angle/2). Example: (0.7071,0,0,0.7071)
                // gives angle π/2, norm 1.414 and z = 0.7071·1.414·1.571 ≈ 1.571.
                val angle = 2f * Math.acos(w.toDouble()).toFloat()
                val norm = 1f / Math.sqrt((1f - w * w).toDouble()).toFloat()
                result.x = x * norm * angle
                result.y = y * norm * angle
                result.z = z * norm * angle
            }
        } else {
            result.x = 0f
            result.y = 0f
            result.z = 0f
        }

        return result
    }


    /**
     * Returns angles (x, y, z) from which fromEulerAngles rebuilds the same rotation. They are
     * read from entries r of the toMatrix3 layout: x = atan2(r21, r22), y = −asin(r20), z =
     * atan2(r10, r00). The result goes into the vector passed in, a new one by default.
     */
    fun getEulerAngles(eulerAngles: Vector3 = Vector3()): Vector3 {
        val m22 = 2*x*x
        val m33 = 2*y*y
        val m44 = 2*z*z
        val m23 = 2*x*y
        val m34 = 2*y*z
        val m24 = 2*w*z
        val m42 = 2*x*z
        val m31 = 2*w*y
        val m41 = 2*w*x

        // Despite the local names, m02 holds 2xy + 2wz (entry r10) and m12a holds 2xz − 2wy (entry
        // r20).
        val m00 = 1-m33-m44
        val m01 = m23-m24
        val m02 = m23+m24
        val m11a = 1-m22-m44
        val m12a = m42-m31
        val m21 = m41+m34
        val m22a = 1-m22-m33

        if(m12a>-1.0 && m12a<1.0){
            eulerAngles.x = Math.atan2(m21.toDouble(), m22a.toDouble()).toFloat()
            eulerAngles.y = -Math.asin(m12a.toDouble()).toFloat()
            eulerAngles.z = Math.atan2(m02.toDouble(), m00.toDouble()).toFloat()
        }else{
            // At r20 = ±1 the pitch is ±90° and roll and yaw merge into one angle. So x is fixed
            // at 0 and z is read from r01 and r11 instead. Example: r20 = −1 gives y = π/2.
            eulerAngles.x = 0f
            eulerAngles.y = if (m12a<=-1.0) Math.PI.toFloat() else -Math.PI.toFloat()
            eulerAngles.y *= 0.5f
            eulerAngles.z = Math.atan2(-m01.toDouble(), m11a.toDouble()).toFloat()
        }

        return eulerAngles
    }

    /**
     * Builds Z ⊗ Y ⊗ X from three axis-angle rotations, so x is applied first and z last, with a
     * normalize after each product. The Y and Z factors are built in the shared companion tmpq.
     */
    fun fromEulerAngles(x: Float, y: Float, z: Float) {
        initFromAxisAngle(1f, 0f, 0f, x)
        tmpq.initFromAxisAngle(0f, 1f, 0f, y)
        append(tmpq)
        normalize()
        tmpq.initFromAxisAngle(0f, 0f, 1f, z)
        append(tmpq)
        normalize()
    }

    fun fromEulerAngles(eulerAngles: Vector3) {
        fromEulerAngles(eulerAngles.x, eulerAngles.y, eulerAngles.z)
    }

    /**
     * Builds the rotation that turns source's direction onto result's. Both vectors are normalized
     * in place, so the caller's vectors change, and a zero-length vector has its x set to 1.
     */
    fun initFromSourceAndResultVectors(source: Vector3, result: Vector3): Quaternion {
        var l = source.x * source.x + source.y * source.y + source.z * source.z
        if (l == 0f) {
            source.x = 1f
        } else {
            l = 1f / Math.sqrt(l.toDouble()).toFloat()
            source.x *= l
            source.y *= l
            source.z *= l
        }

        l = result.x * result.x + result.y * result.y + result.z * result.z
        if (l == 0f) {
            result.x = 1f
        } else {
            l = 1f / Math.sqrt(l.toDouble()).toFloat()
            result.x *= l
            result.y *= l
            result.z *= l
        }

        // axis is source crossed with result. For unit inputs its length is the sine and the dot
        // product the cosine of the angle between them, which atan2 turns into the angle.
        val axis = Vector3().init(source).cross(result)

        val cos = source.x * result.x + source.y * result.y + source.z * result.z

        val sin = axis.length()
        val ang = Math.atan2(sin.toDouble(), cos.toDouble()).toFloat()

        // Below a sine of 0.001 the cross product is too short to give a direction. Vectors
        // pointing the same way give the identity; opposite ones give a half-turn about a vector
        // perpendicular to source, taken from getGoodNormal.
        if (sin <= 0.001f) {
            if (cos > 0) {
                return init(1f, 0f, 0f, 0f)
            } else {
                getGoodNormal(source, axis)
                l = axis.x * axis.x + axis.y * axis.y + axis.z * axis.z;
                if (l == 0f) {
                    axis.x = 1f
                } else {
                    l = 1f / Math.sqrt(l.toDouble()).toFloat()
                    axis.x *= l
                    axis.y *= l
                    axis.z *= l
                }
                return initFromAxisAngle(axis, Math.PI.toFloat())
            }
        } else {
            l = axis.x * axis.x + axis.y * axis.y + axis.z * axis.z
            if (l == 0f) {
                axis.x = 1f
            } else {
                l = 1f / Math.sqrt(l.toDouble()).toFloat()
                axis.x *= l
                axis.y *= l
                axis.z *= l
            }
            return initFromAxisAngle(axis, ang)
        }
    }

    /**
     * Writes a vector perpendicular to normal into out, unnormalized. It solves for the component
     * of largest magnitude, so the division is by the biggest value, and a normal of length 0.001
     * or less gives (1,0,0). Example: normal (0,0,−1) gives (1,1,0).
     */
    private fun getGoodNormal(normal: Vector3, out: Vector3) {
        val nax = (if (normal.x >= 0) normal.x else -normal.x)
        val nay = (if (normal.y >= 0) normal.y else -normal.y)
        val naz = (if (normal.z >= 0) normal.z else -normal.z)
        if (normal.length() <= 0.001f) {
            out.init(1f, 0f, 0f)
        } else {
            if (nax >= nay && nax >= naz) {
                out.init(-(normal.y + normal.z) / normal.x, 1f, 1f)
            } else if (nay >= nax && nay >= naz) {
                out.init(1f, -(normal.x + normal.z) / normal.y, 1f)
            } else {
                out.init(1f, 1f, -(normal.x + normal.y) / normal.z)
            }
        }
    }

    /**
     * Negates the vector part; for a unit quaternion this is the inverse rotation.
     */
    fun conjugate() {
        x = -x
        y = -y
        z = -z
    }

    /**
     * Blends q1 and q2 component by component with weights 1 − t and t, then normalizes. Example:
     * identity and (0,0,0,1) at t = 0.5 give (0.5,0,0,0.5), which normalizes to (0.707,0,0,0.707).
     */
    fun nlerp(q1: Quaternion, q2: Quaternion, t: Float): Quaternion {
        val wi: Float
        val wf: Float
        val xi: Float
        val xf: Float
        val yi: Float
        val yf: Float
        val zi: Float
        val zf: Float

        wi = 1 - t
        wf = t
        xi = 1 - t
        xf = t
        yi = 1 - t
        yf = t
        zi = 1 - t
        zf = t

        val nw = wi*q1.w + wf*q2.w
        val nx = xi*q1.x + xf*q2.x
        val ny = yi*q1.y + yf*q2.y
        val nz = zi*q1.z + zf*q2.z

        w = nw
        x = nx
        y = ny
        z = nz

        val l2 = nw*nw + nx*nx + ny*ny + nz*nz
        if (l2 == 0f) {
            w = 1.0f
        } else {
            val l = 1.0f / Math.sqrt(l2.toDouble()).toFloat()
            w *= l
            x *= l
            y *= l
            z *= l
        }

        return this
    }

    fun subtract(q: Quaternion): Quaternion {
        w = w - q.w
        x = x - q.x
        y = y - q.y
        z = z - q.z
        return this
    }

    /**
     * Sets this to q2 − q1 component by component, without normalizing.
     */
    fun diff(q1: Quaternion, q2: Quaternion): Quaternion {
        w = q2.w - q1.w
        x = q2.x - q1.x
        y = q2.y - q1.y
        z = q2.z - q1.z
        return this
    }

    /**
     * Spherical interpolation from a at t = 0 to b at t = 1. The dot product is clamped to [−1, 1]
     * for acos. When it is negative, b's weight is negated so the shorter of the two equivalent
     * arcs is taken.
     */
    fun slerp(a: Quaternion, b: Quaternion, t: Float): Quaternion {
        var dot = a.w * b.w + a.x * b.x + a.y * b.y + a.z * b.z

        val dir: Float
        if (dot < -1f) {
            dot = -1f
        } else if (dot > 1f) {
            dot = 1f
        }

        if (dot < 0f) {
            dir = -1f
            dot = -dot
        } else {
            dir = 1f
        }

        val t0: Float
        val t1: Float
        // For nearly equal inputs the weights would divide by a sine near zero, so a normalized
        // linear blend is used instead. The other branch is not renormalized and gives unit length
        // only for unit inputs.
        if (1f - dot < 0.001f) {
            t0 = 1f - t
            t1 = t * dir
            w = a.w * t0 + b.w * t1
            x = a.x * t0 + b.x * t1
            y = a.y * t0 + b.y * t1
            z = a.z * t0 + b.z * t1
            normalize()
        } else {
            // Example: a the identity, b = (0.7071,0,0,0.7071) and t = 0.5 give theta = π/4 and
            // both weights 0.541, so the result is (0.924,0,0,0.383), a 45° turn about z.
            val theta = Math.acos(dot.toDouble()).toFloat()
            val sin = Math.sin(theta.toDouble()).toFloat()
            t0 = Math.sin(((1f - t) * theta).toDouble()).toFloat() / sin
            t1 = Math.sin((t * theta).toDouble()).toFloat() / sin * dir
            w = a.w * t0 + b.w * t1
            x = a.x * t0 + b.x * t1
            y = a.y * t0 + b.y * t1
            z = a.z * t0 + b.z * t1
        }

        return this
    }
    fun isFinite(): Boolean {
        return !(w.isInfinite() || w.isNaN() || x.isInfinite() || x.isNaN() || y.isInfinite() || y.isNaN() || z.isInfinite() || z.isNaN());
    }

    /**
     * Returns a new instance with the same four components and leaves this one unchanged.
     */
    fun clone(): Quaternion {
        return Quaternion(w, x, y, z)
    }

    override fun toString(): String {
        return "Quaternion($w, $x, $y, $z)"
    }


    /**
     * Scratch objects shared by every instance: vec is written by init(Matrix4) and tmpq by
     * fromEulerAngles.
     */
    companion object {
        @JvmField
        val vec: Vector3 = Vector3()
        @JvmField
        val tmpq: Quaternion = Quaternion()
    }
}
