package alternativa.engine3d.objects

import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Geometry
import alternativa.engine3d.objects.mesh.builder.GeometryBuilder
import alternativa.math.Vector3

object SkyBoxBuilder {

    /**
     * Creates skybox centered at point 0,0,0 with specified materials to each surface.
     * Names of surfaces: "front", "back", "left", "right", "top", "bottom".
     * @param size side length
     * @param left material for left surface, pass null to skip surface creation
     * @param right material for right surface, pass null to skip surface creation
     * @param back material for back surface, pass null to skip surface creation
     * @param front material for front surface, pass null to skip surface creation
     * @param bottom material for bottom surface, pass null to skip surface creation
     * @param top material for top surface, pass null to skip surface creation
     * @return geometry of skybox
     */
    fun createSurfaces(
        size: Float, left: Material?, right: Material?, back: Material?, front: Material?, bottom: Material?,
        top: Material?
    ): Geometry {
        val result = GeometryBuilder()
        // Half the side length: size 100 puts every corner at ±50 on each axis.
        val a = size / 2
        val topFrontRight = Vector3(a, a, a)
        val topFrontLeft = Vector3(-a, a, a)
        val topBackLeft = Vector3(-a, a, -a)
        val topBackRight = Vector3(a, a, -a)
        val bottomFrontRight = Vector3(a, -a, a)
        val bottomFrontLeft = Vector3(-a, -a, a)
        val bottomBackLeft = Vector3(-a, -a, -a)
        val bottomBackRight = Vector3(a, -a, -a)
        // A null material drops that side entirely; each side added gets its own four vertices, so
        // UVs are never shared between sides.
        if (front != null) {
            createSide(topBackLeft, topBackRight, topFrontRight, topFrontLeft, "front", result)
        }
        if (back != null) {
            createSide(bottomBackRight, bottomBackLeft, bottomFrontLeft, bottomFrontRight, "back", result)
        }
        if (left != null) {
            createSide(bottomBackLeft, topBackLeft, topFrontLeft, bottomFrontLeft, "left", result)
        }
        if (right != null) {
            createSide(topBackRight, bottomBackRight, bottomFrontRight, topFrontRight, "right", result)
        }
        if (top != null) {
            createSide(topFrontLeft, topFrontRight, bottomFrontRight, bottomFrontLeft, "top", result)
        }
        if (bottom != null) {
            createSide(bottomBackLeft, bottomBackRight, topBackRight, topBackLeft, "bottom", result)
        }
        return result.build()
    }

    private fun createSide(a: Vector3, b: Vector3, c: Vector3, d: Vector3, name: String, geometryBuilder: GeometryBuilder) {
        // The first corner gets UV (0,1) and the third (1,0), so each side spans the whole
        // texture.
        val a1 = addVertex(a, 0f, 1f, geometryBuilder)
        val a2 = addVertex(b, 1f, 1f, geometryBuilder)
        val a3 = addVertex(c, 1f, 0f, geometryBuilder)
        val a4 = addVertex(d, 0f, 0f, geometryBuilder)
        // The side name becomes the surface name, one surface per side.
        geometryBuilder.addSurface(name).addQuadFaceCCW(a1, a2, a3, a4)
    }

    private fun addVertex(p: Vector3, u: Float, v: Float, geometryBuilder: GeometryBuilder) =
        geometryBuilder.addVertex(p.x, p.y, p.z, u, v)
}
