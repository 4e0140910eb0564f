/*
 * Applies a Matrix4's block and translation to a vector in place; the second wrapper appears to
 * Java as transformVector.
 */
@file:JvmName("Matrix4Kt")

package alternativa.math

fun Matrix4.transform(v: Vector3) {
    val x = v.x
    val y = v.y
    val z = v.z
    v.x = m00 * x + m01 * y + m02 * z + m03
    v.y = m10 * x + m11 * y + m12 * z + m13
    v.z = m20 * x + m21 * y + m22 * z + m23
}

@JvmName("transformVector")
fun transform(m: Matrix4, v: Vector3) = m.transform(v)
