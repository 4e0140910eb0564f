/*
 * A flat, textured quad mesh for Shaft trails. createSurface builds four vertices spanning one
 * unit along Y between the trail type's bottomX and topX. The constructor stretches that span to
 * the trail length through scaleY, starts fully opaque and applies the material.
 */
package alternativa.tanks.battle.weapons.types.shaft.sfx

import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Geometry
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.builder.GeometryBuilder
import alternativa.engine3d.objects.mesh.builder.Vertex

class ShaftTrail(trailType: ShaftTrail.TrailType, width: Float, length: Float, topV: Float, bottomV: Float, material: Material)
    : Mesh(createSurface(trailType, width, topV, bottomV)) {

    init {
        alpha = 1f
        // Scaling the unit Y span by length makes a length of 300 give a quad 300 units long.
        scaleY = length
        setMaterial(material)
    }

    /**
     * topX and bottomX become the Y coordinates of the quad's edges, so ENTER spans -1 to 0 and
     * EXIT spans 0 to 1.
     */
    enum class TrailType(val topX: Float, val bottomX: Float) {
        ENTER(0f, -1f),
        EXIT(1f, 0f)
    }
}

// Builds a unit-length quad of the given width; the trail length is applied through scaleY.
fun createSurface(trailType: ShaftTrail.TrailType, width: Float, topV: Float, bottomV: Float): Geometry {
    val builder = GeometryBuilder()
    val vb = Vertex(-1f, trailType.bottomX, 0f, 0f, 1f)
    val vt = Vertex(1f, trailType.bottomX, 0f, 1f, 1f)
    val vt2 = Vertex(1f, trailType.topX, 0f, 1f, 0f)
    val vb2 = Vertex(-1f, trailType.topX, 0f, 0f, 0f)

    // The ±1 X values are overwritten to centre the quad on X: a width of 48 puts its edges at -24
    // and 24.
    val halfWidth = width / 2f
    vb.x = -halfWidth
    vb2.x = -halfWidth
    vt.x = halfWidth
    vt2.x = halfWidth

    // V is overwritten as well, so topV and bottomV set which band of the texture the quad shows.
    vb.v = bottomV
    vt.v = bottomV
    vt2.v = topV
    vb2.v = topV

    builder.addVertex(vb.x, vb.y, vb.z, vb.u, vb.v)
    builder.addVertex(vt.x, vt.y, vt.z, vt.u, vt.v)
    builder.addVertex(vt2.x, vt2.y, vt2.z, vt2.u, vt2.v)
    builder.addVertex(vb2.x, vb2.y, vb2.z, vb2.u, vb2.v)

    return builder.build()
}
