package alternativa.math

// Sets this matrix to the rotation described by the quaternion.
fun Matrix3.init(q: Quaternion) {
    // Valid only for a unit quaternion; otherwise the result also scales.
    val xx = q.x * 2 * q.x
    val yy = q.y * 2 * q.y
    val zz = q.z * 2 * q.z
    val xy = q.x * 2 * q.y
    val yz = q.y * 2 * q.z
    val zx = q.z * 2 * q.x
    val wx = q.w * 2 * q.x
    val wy = q.w * 2 * q.y
    val wz = q.w * 2 * q.z
    m00 = 1.0f - yy - zz
    m01 = xy - wz
    m02 = zx + wy
    m10 = xy + wz
    m11 = 1.0f - xx - zz
    m12 = yz - wx
    m20 = zx - wy
    m21 = yz + wx
    m22 = 1.0f - xx - yy
}

// Multiplies the vector by this matrix in place.
fun Matrix3.transform(v: Vector3) {
    // Copies keep the original components, since v.x and v.y are overwritten before later rows
    // read them.
    val x = v.x
    val y = v.y
    val z = v.z
    v.x = m00 * x + m01 * y + m02 * z
    v.y = m10 * x + m11 * y + m12 * z
    v.z = m20 * x + m21 * y + m22 * z
}

@JvmName("transformVector")
fun transform(m: Matrix3, v: Vector3) = m.transform(v)
