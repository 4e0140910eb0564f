/*
 * Builds a sphere geometry of the given radius from 20 triangular faces, each split into segments
 * × segments smaller triangles. createSurface first fills a working vertex list in a fixed order:
 * 12 base points, then points along the 30 base edges, then the inner points of each face. The
 * edge and inner points come from interpolate along great-circle arcs. findVertices turns a (face,
 * row, column) position into an index in that list and depends on exactly this order of insertion.
 * The final loop computes texture coordinates for each triangle corner and passes vertices and
 * faces to a GeometryBuilder surface named "default".
 */
package alternativa.engine3d.primitives

import alternativa.engine3d.objects.mesh.Geometry
import alternativa.engine3d.objects.mesh.builder.GeometryBuilder
import alternativa.engine3d.objects.mesh.builder.Vertex
import alternativa.math.PIf
import alternativa.math.TWO_PI

/**
 * Создаёт сферу, поверхность которой состоит из треугольных фрагментов.
 */
object GeoSphereBuilder {

    /**
     * Создаёт сферу, поверхность которой состоит из треугольных фрагментов.
     * Например для числа сегментов равного 1 для каждой грани сферы создаётся отдельный полигон с тремя вершинами. Чем больше количество сегментов, тем более точной будет сфера и тем больше требуется памяти. Минимальное значение сегмента - 1.
     *
     * @param radius радиус сферы
     * @param segments количество сегментов
     * @param reverse флаг перевёрнутых полигонов
     */
    fun createSurface(radius: Float, segments: Int, reverse: Boolean): Geometry {
        val builder = GeometryBuilder()
        val surfaceBuilder = builder.addSurface("default")

        // The check runs after the builders are created. With segments = 1, interpolate adds
        // nothing and every face stays a single triangle of base points.
        if (segments < 1)
            throw RuntimeException("$segments segments not enough.")

        val vertices = ArrayList<Vertex>()
        val phi1 = 0.4472136f * radius
        val radius1 = 2 * phi1

        // Index 0 is the top pole (z = radius) and index 11 the bottom pole. Indices 1–5 form a
        // ring at z = phi1, and 6–10 a ring at z = -phi1 whose angles (2i+1)π/5 sit halfway
        // between the upper angles 2iπ/5. findVertices hardcodes these indices.
        vertices.add(Vertex(0f, 0f, radius))
        for (i in 0..4) {
            val alpha = TWO_PI * i / 5
            val sin = kotlin.math.sin(alpha.toDouble()).toFloat()
            val cos = kotlin.math.cos(alpha.toDouble()).toFloat()
            vertices.add(Vertex(radius1 * cos, radius1 * sin, phi1))
        }
        for (i in 0..4) {
            val alpha = PIf * ((i shl 1) + 1) / 5
            val sin = kotlin.math.sin(alpha.toDouble()).toFloat()
            val cos = kotlin.math.cos(alpha.toDouble()).toFloat()
            vertices.add(Vertex(radius1 * cos, radius1 * sin, -phi1))
        }
        vertices.add(Vertex(0f, 0f, -radius))

        // Each call appends segments-1 points, so edge j (0..29, in the order of these six loops)
        // fills indices 12 + j*(segments-1) onward. For example, with segments = 3, edge 0 (0→1)
        // fills 12–13 and edge 29 (11→10) fills 70–71.
        for (i in 1..5) {
            interpolate(0, i, segments, vertices)
        }

        for (i in 1..5) {
            // The upper ring wraps around: i = 5 links to 5 % 5 + 1 = 1.
            interpolate(i, (i).rem(5) + 1, segments, vertices)
        }

        for (i in 1..5) {
            interpolate(i, i + 5, segments, vertices)
        }

        for (i in 1..5) {
            // This links each upper point to its second lower neighbour beside i+5: i = 1 gives
            // 10, and i = 2 gives 6.
            interpolate(i, (i + 3).rem(5) + 6, segments, vertices)
        }

        for (i in 1..5) {
            interpolate(i + 5, (i).rem(5) + 6, segments, vertices)
        }


        for (i in 6..10) {
            // The direction, outward from 11, matters because findVertices reads each edge block
            // by position.
            interpolate(11, i, segments, vertices)
        }

        // For face rows 2..segments-1, row i1+1 gets i1 inner points interpolated between that
        // row's two edge points. This adds (segments-1)(segments-2)/2 points per face. The four
        // loops handle sections 0–4, 5–9, 10–14 and 15–19 in that order, matching the inner offset
        // in findVertices. For example, with segments = 3, face 0 calls interpolate(13, 15, 2),
        // which adds index 72.
        for (face in 0..4) {

            val k = face + 1

            for (i1 in 1..segments - 2) {
                interpolate(12 + face * (segments - 1) + i1, 12 + k.rem(5) * (segments - 1) + i1, i1 + 1, vertices)
            }
        }

        for (face in 0..4) {
            for (i1 in 1..segments - 2) {
                interpolate(12 + (face + 15) * (segments - 1) + i1, 12 + (face + 10) * (segments - 1) + i1, i1 + 1, vertices)
            }
        }

        for (face in 0..4) {
            val k = face + 1

            for (i1 in 1..segments - 2) {
                // The edge blocks used by sections 10–14 were filled in the opposite direction, so
                // they are read from the end.
                interpolate(12 + (k.rem(5) + 15) * (segments - 1) + (segments - 2 - i1), 12 + (face + 10) * (segments - 1) + (segments - 2 - i1), i1 + 1, vertices)
            }
        }

        for (face in 0..4) {
            val k = face + 1
            for (i1 in 1..segments - 2) {
                interpolate(12 + (k.rem(5) + 25) * (segments - 1) + i1, 12 + (face + 25) * (segments - 1) + i1, i1 + 1, vertices)
            }
        }

        // The normal passed is the position divided by radius. The faces below use only the
        // indices returned by the later addVertex calls.
        for (v in vertices) {
            builder.addVertex(v.x, v.y, v.z, v.u, v.v, v.x / radius, v.y / radius, v.z / radius)
        }

        var face = 0

        // Row i of a face holds columns 0..i, and row 0 is the apex. Each (i, i1) gives one
        // triangle down to row i+1 and, when i1 < i, a second one filling the gap. A face
        // therefore gets segments² triangles; with segments = 2 that is 1 + 3 = 4 per face, 80 in
        // total.
        while (face < 20) {
            for (i in 0..segments - 1) {
                for (i1 in 0..i) {
                    val i0 = findVertices(segments, face, i, i1)
                    val i2 = findVertices(segments, face, i + 1, i1)
                    val i3 = findVertices(segments, face, i + 1, i1 + 1)
                    val vertex0 = vertices[i0]
                    val vertex1 = vertices[i2]
                    val vertex2 = vertices[i3]
                    var u0: Float
                    var v0: Float
                    var u1: Float
                    var v1: Float
                    var u2: Float
                    var v2: Float

                    // atan2/2π + 0.5 maps the angle onto u in (0, 1]. A corner with y ≥ 0 and x <
                    // 0 (u near 1) in a triangle that also has y < 0 is shifted down by 1 so the
                    // triangle does not span the whole texture. For example, 170° and -170° give
                    // about -0.03 and 0.03 instead of 0.97 and 0.03.
                    if (vertex0.y >= 0f && vertex0.x < 0f && (vertex1.y < 0f || vertex2.y < 0f)) {
                        u0 = kotlin.math.atan2(vertex0.y.toDouble(), vertex0.x.toDouble()).toFloat() / TWO_PI - 0.5f
                    } else {
                        u0 = kotlin.math.atan2(vertex0.y.toDouble(), vertex0.x.toDouble()).toFloat() / TWO_PI + 0.5f
                    }

                    // v runs from 0 at z = radius through 0.5 at z = 0 to 1 at z = -radius.
                    v0 = -kotlin.math.asin((vertex0.z / radius).toDouble()).toFloat() / PIf + 0.5f
                    if (vertex1.y >= 0f && vertex1.x < 0f && (vertex0.y < 0f || vertex2.y < 0f)) {
                        u1 = kotlin.math.atan2(vertex1.y.toDouble(), vertex1.x.toDouble()).toFloat() / TWO_PI - 0.5f
                    } else {
                        u1 = kotlin.math.atan2(vertex1.y.toDouble(), vertex1.x.toDouble()).toFloat() / TWO_PI + 0.5f
                    }

                    v1 = -kotlin.math.asin((vertex1.z / radius).toDouble()).toFloat() / PIf + 0.5f
                    if (vertex2.y >= 0f && vertex2.x < 0f && (vertex0.y < 0f || vertex1.y < 0f)) {
                        u2 = kotlin.math.atan2(vertex2.y.toDouble(), vertex2.x.toDouble()).toFloat() / TWO_PI - 0.5f
                    } else {
                        u2 = kotlin.math.atan2(vertex2.y.toDouble(), vertex2.x.toDouble()).toFloat() / TWO_PI + 0.5f
                    }

                    v2 = -kotlin.math.asin((vertex2.z / radius).toDouble()).toFloat() / PIf + 0.5f
                    // At the poles x = y = 0, so atan2 gives no usable angle. The pole's u is set
                    // halfway between the other two corners of this triangle.
                    if (i0 == 0 || i0 == 11) {
                        u0 = u1 + 0.5f * (u2 - u1)
                    }
                    if (i2 == 0 || i2 == 11) {
                        u1 = u0 + 0.5f * (u2 - u0)
                    }
                    if (i3 == 0 || i3 == 11) {
                        u2 = u0 + 0.5f * (u1 - u0)
                    }

                    // Each corner is added again with this triangle's own UV, so a seam or pole
                    // point can carry different UVs in neighbouring triangles.
                    val index0 = builder.addVertex(vertex0.x, vertex0.y, vertex0.z, u0, v0, vertex0.x / radius, vertex0.y / radius, vertex0.z / radius)
                    val index1 = builder.addVertex(vertex1.x, vertex1.y, vertex1.z, u1, v1, vertex1.x / radius, vertex1.y / radius, vertex1.z / radius)
                    val index2 = builder.addVertex(vertex2.x, vertex2.y, vertex2.z, u2, v2, vertex2.x / radius, vertex2.y / radius, vertex2.z / radius)

                    // Swapping the last two corners flips the winding.
                    if (reverse)
                        surfaceBuilder.addFace(index0, index2, index1, 1)
                    else
                        surfaceBuilder.addFace(index0, index1, index2, 1)

                    // The second triangle uses (i, i1), (i, i1+1) and (i+1, i1+1). Its UVs follow
                    // the same seam and pole rules, with vertexa in place of vertex1.
                    if (i1 < i) {
                        val i21 = findVertices(segments, face, i, i1 + 1)
                        val vertexa = vertices[i21]
                        var u0a: Float
                        var v0a: Float
                        var u1a: Float
                        var v1a: Float
                        var u2a: Float
                        var v2a: Float
                        if (vertex0.y >= 0f && vertex0.x < 0f && (vertexa.y < 0f || vertex2.y < 0f)) {
                            u0a = kotlin.math.atan2(vertex0.y.toDouble(), vertex0.x.toDouble()).toFloat() / TWO_PI - 0.5f
                        } else {
                            u0a = kotlin.math.atan2(vertex0.y.toDouble(), vertex0.x.toDouble()).toFloat() / TWO_PI + 0.5f
                        }
                        v0a = -kotlin.math.asin((vertex0.z / radius).toDouble()).toFloat() / PIf + 0.5f
                        if (vertexa.y >= 0f && vertexa.x < 0f && (vertex0.y < 0f || vertex2.y < 0f)) {
                            u1a = kotlin.math.atan2(vertexa.y.toDouble(), vertexa.x.toDouble()).toFloat() / TWO_PI - 0.5f
                        } else {
                            u1a = kotlin.math.atan2(vertexa.y.toDouble(), vertexa.x.toDouble()).toFloat() / TWO_PI + 0.5f
                        }
                        v1a = -kotlin.math.asin((vertexa.z / radius).toDouble()).toFloat() / PIf + 0.5f
                        if (vertex2.y >= 0f && vertex2.x < 0f && (vertex0.y < 0f || vertexa.y < 0f)) {
                            u2a = kotlin.math.atan2(vertex2.y.toDouble(), vertex2.x.toDouble()).toFloat() / TWO_PI - 0.5f
                        } else {
                            u2a = kotlin.math.atan2(vertex2.y.toDouble(), vertex2.x.toDouble()).toFloat() / TWO_PI + 0.5f
                        }
                        v2a = -kotlin.math.asin((vertex2.z / radius).toDouble()).toFloat() / PIf + 0.5f
                        if (i0 == 0 || i0 == 11) {
                            u0a = u1a + (u2a - u1a) * 0.5f
                        }
                        if (i21 == 0 || i21 == 11) {
                            u1a = u0a + 0.5f * (u2a - u0a)
                        }
                        if (i3 == 0 || i3 == 11) {
                            u2a = u0a + 0.5f * (u1a - u0a)
                        }
                        val indexa0 = builder.addVertex(vertex0.x, vertex0.y, vertex0.z, u0a, v0a, vertex0.x / radius, vertex0.y / radius, vertex0.z / radius)
                        val indexa1 = builder.addVertex(vertexa.x, vertexa.y, vertexa.z, u1a, v1a, vertexa.x / radius, vertexa.y / radius, vertexa.z / radius)
                        val indexa2 = builder.addVertex(vertex2.x, vertex2.y, vertex2.z, u2a, v2a, vertex2.x / radius, vertex2.y / radius, vertex2.z / radius)
                        // The order vertex0, vertexa, vertex2 runs the opposite way round to the
                        // first triangle, so the reverse branches are swapped to give both
                        // triangles the same winding.
                        if (reverse) {
                            surfaceBuilder.addFace(indexa0, indexa1, indexa2, 1)
                        } else {
                            surfaceBuilder.addFace(indexa0, indexa2, indexa1, 1)
                        }
                    }
                }
            }

            ++face
        }

        return builder.build()
    }

    /**
     * Добавляет num - 1 точек, сферически интерполированных между вершинами v1 и v2.
     */
    private fun interpolate(v1: Int, v2: Int, num: Int, vertices: ArrayList<Vertex>) {
        // This is spherical interpolation. Point i sits at angle θ·i/num from v1, with weight
        // sin((num-i)θ/num)/sinθ on v1 and sin(iθ/num)/sinθ on v2. For num = 2 both weights are
        // sin(θ/2)/sinθ, which gives the arc midpoint.
        if (num < 2) return
        val v1Vertex = vertices[v1]
        // Dividing by v1's squared length gives the cosine only if both ends are equally long.
        // Clamping keeps acos within [-1, 1] despite rounding.
        var scalMul = v1Vertex.x * vertices[v2].x + v1Vertex.y * vertices[v2].y + v1Vertex.z * vertices[v2].z
        val length = v1Vertex.x * v1Vertex.x + v1Vertex.y * v1Vertex.y + v1Vertex.z * v1Vertex.z
        scalMul /= length
        if (scalMul < -1) scalMul = -1f
        else if (scalMul > 1) scalMul = 1f

        val angle = kotlin.math.acos(scalMul.toDouble()).toFloat()
        val sinAll = kotlin.math.sin(angle.toDouble()).toFloat()

        for (i in 1..num - 1) {
            val k0 = (num - i) * angle / num
            val k1 = i * angle / num
            val sin0 = kotlin.math.sin(k1.toDouble()).toFloat()
            val sin1 = kotlin.math.sin(k0.toDouble()).toFloat()
            val x = (v1Vertex.x * sin1 + vertices[v2].x * sin0) / sinAll
            val y = (v1Vertex.y * sin1 + vertices[v2].y * sin0) / sinAll
            val z = (v1Vertex.z * sin1 + vertices[v2].z * sin0) / sinAll
            // Points are appended at the list end, so indices follow the order of the calls.
            // findVertices relies on this.
            vertices.add(Vertex(x, y, z))
        }
    }

    /**
     * Возвращает индекс вершины в заданной строке и столбце грани section.
     */
    private fun findVertices(segments: Int, section: Int, row: Int, column: Int): Int {
        // Row 0 is the apex, and the two row-segments corners are base points. The outer row and
        // columns read edge blocks forward (row-1 or column-1) or backward ((segments-1)-row or
        // column), depending on how the edge was interpolated. Everything else is an inner point.
        val result: Int
        if (row == 0) {
            if (section < 5) {
                result = 0
            } else if (section > 14) {
                // Sections 0–4 share apex 0, and 15–19 share apex 11. Sections 5–14 give
                // section-4, that is 1..10.
                result = 11
            } else {
                result = section - 4
            }
        } else if (row == segments && column == 0) {
            if (section < 5) {
                result = section + 1
            } else if (section < 10) {
                result = (section + 4).rem(5) + 6
            } else if (section < 15) {
                result = (section + 1).rem(5) + 1
            } else {
                result = (section + 1).rem(5) + 6
            }
        } else if (row == segments && column == segments) {
            if (section < 5) {
                result = (section + 1).rem(5) + 1
            } else if (section < 10) {
                result = section + 1
            } else if (section < 15) {
                result = section - 9
            } else {
                result = section - 9
            }
        } else if (row == segments) {
            if (section < 5) {
                result = 12 + (section + 5) * (segments - 1) + column - 1
            } else if (section < 10) {
                result = 12 + ((section + 4).rem(5) + 20) * (segments - 1) + column - 1
            } else if (section < 15) {
                result = 12 + (section - 5) * (segments - 1) + (segments - 1) - column
            } else {
                result = 12 + (section + 5) * (segments - 1) + (segments - 1) - column
            }
        } else if (column == 0) {
            if (section < 5) {
                result = 12 + section * (segments - 1) + row - 1
            } else if (section < 10) {
                result = 12 + (section.rem(5) + 15) * (segments - 1) + row - 1
            } else if (section < 15) {
                result = 12 + ((section + 1).rem(5) + 15) * (segments - 1) + (segments - 1) - row
            } else {
                result = 12 + ((section + 1).rem(5) + 25) * (segments - 1) + row - 1
            }

        } else if (column == row) {
            if (section < 5) {
                result = 12 + (section + 1).rem(5) * (segments - 1) + row - 1
            } else if (section < 10) {
                result = 12 + (section.rem(5) + 10) * (segments - 1) + row - 1
            } else if (section < 15) {
                result = 12 + (section.rem(5) + 10) * (segments - 1) + segments - row - 1
            } else {
                result = 12 + (section.rem(5) + 25) * (segments - 1) + row - 1
            }
        } else {
            // Inner points start after 12 base points and 30 blocks of segments-1. Each face holds
            // (segments-1)(segments-2)/2 of them, and row r has r-1 inner columns, so it starts
            // after (r-1)(r-2)/2 entries. For example, with segments = 3, section 0, row 2, column
            // 1 gives 60 + 12 + 0 + 0 + 0 = 72.
            val k = (segments - 1) * 30
            result = k + 12 + section * (segments - 1) * (segments - 2) / 2 + (row - 1) * (row - 2) / 2 + column - 1
        }

        return result
    }
}
