/*
 * Holds an offset and a scale for the u and v texture coordinates; IDENTITY has zero offsets and
 * unit scales.
 */
package alternativa.engine3d.objects.mesh.builder

data class UVTransform(
    val uOffset: Float,
    val vOffset: Float,
    val uScale: Float,
    val vScale: Float
) {
    companion object {
        val IDENTITY = UVTransform(
            uOffset = 0f,
            vOffset = 0f,
            uScale = 1f,
            vScale = 1f
        )
    }
}
