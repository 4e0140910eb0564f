/*
 * Builds a two-triangle quad geometry for a flat plane and caches it. Every size, origin and UV
 * argument goes into the key, so planes with identical arguments share one Geometry instance. The
 * cache is never cleared in this code.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.objects.mesh.Geometry
import alternativa.engine3d.objects.mesh.builder.GeometryBuilder

object SimplePlaneSurfaceBuilder {

    private val cache = hashMapOf<Key, Geometry>()

    fun createSurfaces(
        width: Float, length: Float,
        originX: Float, originY: Float,
        au: Float, av: Float, bu: Float, bv: Float, cu: Float, cv: Float, du: Float, dv: Float
    ): Geometry {
        // Key equality covers all twelve floats, so a difference in any one of them builds a new
        // geometry.
        val key = Key(width, length, originX, originY, au, av, bu, bv, cu, cv, du, dv)
        var geometry = cache[key]
        if (geometry == null) {
            val builder = GeometryBuilder()
            // The origin fractions shift the quad: originX 0.5 with width 4 spans x from -2 to 2,
            // centring it.
            val ax = -originX * width;
            val ay = -originY * length;
            val a = builder.addVertex(ax, ay, 0f, au, av)
            val b = builder.addVertex(ax + width, ay, 0f, bu, bv)
            val c = builder.addVertex(ax + width, ay + length, 0f, cu, cv)
            val d = builder.addVertex(ax, ay + length, 0f, du, dv)
            // Triangles a-b-c and a-c-d split the quad along the a-c diagonal, with corners
            // ordered counter-clockwise as seen from +Z.
            builder.addSurface("default").apply {
                addFace(a, b, c)
                addFace(a, c, d)
            }
            geometry = builder.build()
            cache[key] = geometry
        }
        return geometry
    }

    /**
     * The data class supplies value-based equals and hashCode, so it can serve as the cache key.
     */
    data class Key(val width: Float, val length: Float, val originX: Float, val originY: Float, val au: Float, val av: Float, val bu: Float, val bv: Float, val cu: Float, val cv: Float, val du: Float, val dv: Float)
}
