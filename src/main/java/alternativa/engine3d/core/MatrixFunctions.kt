package alternativa.engine3d.core

/**
 * Multiplies the 3x3 rotation parts of a and b, reading each group of four floats as one column.
 * Translation is zeroed and element 15 becomes a[15] * b[15].
 */
fun multiplyRotationalMM4(a: FloatArray, b: FloatArray, result: FloatArray) {
	val xx = a[0]
	val xy = a[1]
	val xz = a[2]
	val yx = a[4]
	val yy = a[5]
	val yz = a[6]
	val zx = a[8]
	val zy = a[9]
	val zz = a[10]
	val ax = b[0]
	val ay = b[1]
	val az = b[2]
	val bx = b[4]
	val by = b[5]
	val bz = b[6]
	val cx = b[8]
	val cy = b[9]
	val cz = b[10]

	result[0] = xx * ax + yx * ay + zx * az
	result[1] = xy * ax + yy * ay + zy * az
	result[2] = xz * ax + yz * ay + zz * az
	result[3] = 0f
	result[4] = xx * bx + yx * by + zx * bz
	result[5] = xy * bx + yy * by + zy * bz
	result[6] = xz * bx + yz * by + zz * bz
	result[7] = 0f
	result[8] = xx * cx + yx * cy + zx * cz
	result[9] = xy * cx + yy * cy + zy * cz
	result[10] = xz * cx + yz * cy + zz * cz
	result[11] = 0f
	result[12] = 0f
	result[13] = 0f
	result[14] = 0f
	result[15] = a[15] * b[15]
}

fun create44IdentityMatrix(): FloatArray {
	return floatArrayOf(
		1.0f,
		0.0f,
		0.0f,
		0.0f,
		0.0f,
		1.0f,
		0.0f,
		0.0f,
		0.0f,
		0.0f,
		1.0f,
		0.0f,
		0.0f,
		0.0f,
		0.0f,
		1.0f
	)
}

/**
 * result = a * b for column-major 4x4 matrices (the order OpenGL applies them: b first, then a).
 * result may be the same array as a or b.
 */
fun multiplyMM4(a: FloatArray, b: FloatArray, result: FloatArray) {
	val m = tmpMatrix4.get()!!
	for (column in 0 until 4) {
		for (row in 0 until 4) {
			m[column * 4 + row] = a[row] * b[column * 4] + a[4 + row] * b[column * 4 + 1] +
				a[8 + row] * b[column * 4 + 2] + a[12 + row] * b[column * 4 + 3]
		}
	}
	System.arraycopy(m, 0, result, 0, 16)
}

private val tmpMatrix4 = ThreadLocal.withInitial { FloatArray(16) }

fun create33IdentityMatrix(): FloatArray {
	return floatArrayOf(
		1.0f, 0.0f, 0.0f,
		0.0f, 1.0f, 0.0f,
		0.0f, 0.0f, 1.0f
	)
}

/**
 * Copies the upper-left 3x3 part of a column-major 4x4 matrix into a column-major 3x3 one.
 */
fun setMM3FromMM4(m3: FloatArray, m4: FloatArray) {
	for (column in 0 until 3) {
		for (row in 0 until 3) {
			m3[column * 3 + row] = m4[column * 4 + row]
		}
	}
}

/**
 * Inverts a 3x3 matrix in place; a singular matrix is left as it is.
 */
fun inverseMM3(m: FloatArray) {
	val a = m[0]; val b = m[3]; val c = m[6]
	val d = m[1]; val e = m[4]; val f = m[7]
	val g = m[2]; val h = m[5]; val i = m[8]
	val co00 = e * i - f * h
	val co01 = f * g - d * i
	val co02 = d * h - e * g
	val det = a * co00 + b * co01 + c * co02
	if (det == 0f) return
	val inv = 1f / det
	m[0] = co00 * inv
	m[1] = co01 * inv
	m[2] = co02 * inv
	m[3] = (c * h - b * i) * inv
	m[4] = (a * i - c * g) * inv
	m[5] = (b * g - a * h) * inv
	m[6] = (b * f - c * e) * inv
	m[7] = (c * d - a * f) * inv
	m[8] = (a * e - b * d) * inv
}

/**
 * Transposes a 3x3 matrix in place.
 */
fun transposeMM3(m: FloatArray) {
	var t = m[1]; m[1] = m[3]; m[3] = t
	t = m[2]; m[2] = m[6]; m[6] = t
	t = m[5]; m[5] = m[7]; m[7] = t
}
