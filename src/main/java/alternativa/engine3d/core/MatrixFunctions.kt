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
