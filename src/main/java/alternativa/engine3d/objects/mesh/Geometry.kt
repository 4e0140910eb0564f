/*
 * Holds vertex data with its surfaces, and reads a short as an unsigned 16-bit index.
 */
package alternativa.engine3d.objects.mesh

class Geometry(
    val vertices: Vertices,
    val surfaces: List<Surface>
)

fun Short.toUnsignedInt(): Int = toInt() and 0xFFFF
