/*
 * Builds an axis-aligned box centered on the origin as one "default" surface of six quads.
 * createFace gives each face four vertices of its own, 24 in all, so no two faces share a vertex.
 * Each corner gets its UV from the unit square, so the whole texture maps onto every face. The
 * corners a, b and c of each face are listed so that, for positive sizes, their right-hand-rule
 * normal points out of the box. A negative size reverses that normal.
 */
package alternativa.engine3d.primitives

import alternativa.engine3d.objects.mesh.Geometry
import alternativa.engine3d.objects.mesh.builder.GeometryBuilder
import alternativa.engine3d.objects.mesh.builder.SurfaceBuilder

internal object BoxBuilder {

    fun createSurface(sizeX: Float, sizeY: Float, sizeZ: Float): Geometry {
        val builder = GeometryBuilder()
        val face1 = builder.addSurface("default")
        val halfX = sizeX / 2
        val halfY = sizeY / 2
        val halfZ = sizeZ / 2
        // Face at -X.
        createFace(
            builder,
            face1,
            -halfX,
            halfY,
            -halfZ,
            -halfX,
            -halfY,
            -halfZ,
            -halfX,
            -halfY,
            halfZ,
            -halfX,
            halfY,
            halfZ
        )
        // Face at +X.
        createFace(
            builder,
            face1,
            halfX,
            -halfY,
            -halfZ,
            halfX,
            halfY,
            -halfZ,
            halfX,
            halfY,
            halfZ,
            halfX,
            -halfY,
            halfZ
        )
        // Face at -Y.
        createFace(
            builder,
            face1,
            -halfX,
            -halfY,
            -halfZ,
            halfX,
            -halfY,
            -halfZ,
            halfX,
            -halfY,
            halfZ,
            -halfX,
            -halfY,
            halfZ
        )
        // Face at +Y.
        createFace(
            builder,
            face1,
            halfX,
            halfY,
            -halfZ,
            -halfX,
            halfY,
            -halfZ,
            -halfX,
            halfY,
            halfZ,
            halfX,
            halfY,
            halfZ
        )
        // Face at -Z.
        createFace(
            builder,
            face1,
            -halfX,
            halfY,
            -halfZ,
            halfX,
            halfY,
            -halfZ,
            halfX,
            -halfY,
            -halfZ,
            -halfX,
            -halfY,
            -halfZ
        )
        // Face at +Z.
        createFace(
            builder,
            face1,
            -halfX,
            -halfY,
            halfZ,
            halfX,
            -halfY,
            halfZ,
            halfX,
            halfY,
            halfZ,
            -halfX,
            halfY,
            halfZ
        )
        return builder.build()
    }

    /**
     * Adds the four corners as new vertices in the order a, b, c, d with UVs (0,0), (1,0), (1,1)
     * and (0,1), then registers them as one quad on surfaceBuilder.
     */
    @Suppress("SameParameterValue")
    private fun createFace(
        geometryBuilder: GeometryBuilder,
        surfaceBuilder: SurfaceBuilder,
        ax: Float,
        ay: Float,
        az: Float,
        bx: Float,
        by: Float,
        bz: Float,
        cx: Float,
        cy: Float,
        cz: Float,
        dx: Float,
        dy: Float,
        dz: Float
    ) {
        surfaceBuilder.addQuadFaceCCW(
            geometryBuilder.addVertex(ax, ay, az, 0.0f, 0.0f),
            geometryBuilder.addVertex(bx, by, bz, 1.0f, 0.0f),
            geometryBuilder.addVertex(cx, cy, cz, 1.0f, 1.0f),
            geometryBuilder.addVertex(dx, dy, dz, 0.0f, 1.0f)
        )
    }
}
