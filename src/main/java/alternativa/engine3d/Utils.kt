/*
 * Extract red, green and blue bytes from a packed int as 0..1 floats.
 */
package alternativa.engine3d

fun blue(color: Int): Float {
	return (color and 0xFF).toFloat() / 255.0f
}

fun green(color: Int): Float {
	return (color shr 8 and 0xFF).toFloat() / 255.0f
}

fun red(color: Int): Float {
	return (color shr 16 and 0xFF).toFloat() / 255.0f
}
