/*
 * Builds a flat rectangle in the z = 0 plane, centred on the origin, as a grid of widthSegments ×
 * lengthSegments cells, each split into two triangles by createFace. Vertex indices returned by
 * the builder are kept in points at xIndex*sizeY + yIndex, so the face loops can find each cell's
 * four corners. Faces go to the "top" surface. When twoSided is set, a second vertex set with
 * mirrored UVs and faces of opposite winding goes to "bottom".
 */
package alternativa.engine3d.primitives

import alternativa.engine3d.objects.mesh.Geometry
import alternativa.engine3d.objects.mesh.builder.GeometryBuilder
import alternativa.engine3d.objects.mesh.builder.SurfaceBuilder

import com.carrotsearch.hppc.ShortArrayList

object PlaneBuilder {

    fun createSurface(
            width: Float, length: Float, widthSegments: Int, lengthSegments: Int,
            twoSided: Boolean, reverse: Boolean, triangulate: Boolean): Geometry {
        // Both counts must be at least 1 because they divide the step sizes below.
        if (widthSegments < 1)
            throw RuntimeException("$widthSegments  width segments not enough.")

        if (lengthSegments < 1)
            throw RuntimeException("$lengthSegments length segments not enough.")


        val geometryBuilder = GeometryBuilder()
        val mainSurfaceBuilder = geometryBuilder.addSurface("top")
        val renderSurfaceBuilder = geometryBuilder.addSurface("bottom")
        // These are vertex counts per axis: 2 segments give 3 vertices.
        val sizeX = widthSegments + 1
        val sizeY = lengthSegments + 1
        val widthHalf = width * 0.5f
        val lengthHalf = length * 0.5f
        val stepU = 1.0f / widthSegments.toFloat()
        val stepV = 1.0f / lengthSegments.toFloat()
        val stepX = width / widthSegments.toFloat()
        val stepY = length / lengthSegments.toFloat()

        val points = ShortArrayList()

        for (xIndex in 0..sizeX - 1) {
            for (yIndex in 0..sizeY - 1) {
                // 1 - (lengthSegments - yIndex)*stepV equals yIndex*stepV up to rounding. For
                // example, with lengthSegments = 2, yIndex 0 gives 0 and yIndex 2 gives 1.
                points.add(geometryBuilder.addVertex(xIndex * stepX - widthHalf, yIndex * stepY - lengthHalf, 0f, xIndex * stepU, 1 - (lengthSegments - yIndex) * stepV).toShort())
            }
        }

        for (xIndex in 0..sizeX - 1) {
            for (yIndex in 0..sizeY - 1) {
                // The last vertex row and column start no cell.
                if (xIndex < widthSegments && yIndex < lengthSegments) {
                    val  a: Short = points[xIndex * sizeY + yIndex]
                    val  b: Short = points[(xIndex + 1) * sizeY + yIndex]
                    val  c: Short = points[(xIndex + 1) * sizeY + yIndex + 1]
                    val d: Short = points[xIndex * sizeY + yIndex + 1]
                    // a, b, c, d run counterclockwise seen from +z. With reverse set they are
                    // passed as a, d, c, b, which flips the winding.
                    if (reverse) createFace(a, d, c, b, mainSurfaceBuilder) else createFace(a, b, c, d, mainSurfaceBuilder)
                }
            }
        }

        if (twoSided) {
            // points is reused for the bottom side's own vertices, whose UVs are mirrored on both
            // axes.
            points.clear()

            for (xIndex in 0..sizeX - 1) {
                for (yIndex in 0..sizeY - 1) {
                    points.add(geometryBuilder.addVertex(xIndex * stepX - widthHalf, yIndex * stepY - lengthHalf, 0f, (widthSegments - xIndex) * stepU, (lengthSegments - yIndex) * stepV).toShort())
                }
            }

            for (xIndex in 0..sizeX - 1) {
                for (yIndex in 0..sizeY - 1) {
                    if (xIndex < widthSegments && yIndex < lengthSegments) {
                        // These corners start at (x+1, y+1) and run clockwise seen from +z, the
                        // opposite of the top side.
                        val a = points[(xIndex + 1) * sizeY + yIndex + 1]
                        val b = points[(xIndex + 1) * sizeY + yIndex]
                        val c = points[xIndex * sizeY + yIndex]
                        val d = points[xIndex * sizeY + yIndex + 1]
                        if (reverse) createFace(a, d, c, b, renderSurfaceBuilder) else createFace(a, b, c, d, renderSurfaceBuilder)
                    }
                }
            }
        }

        return geometryBuilder.build()
    }

    /**
     * The quad is split along the a–c diagonal into (a, b, c) and (a, c, d), and both triangles
     * keep the quad's winding.
     */
    private fun createFace(a: Short, b: Short, c: Short, d: Short, surfaceBuilder: SurfaceBuilder) {
        surfaceBuilder.addFace(a.toInt(), b.toInt(), c.toInt())
        surfaceBuilder.addFace(a.toInt(), c.toInt(), d.toInt())
    }
}
