/*
 * Animates one named surface of a track mesh. The constructor measures that surface's average
 * texture-to-world scale once, and move scrolls the TrackMaterial's distance by that scale.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.Surface
import alternativa.engine3d.objects.mesh.builder.ReadOnlyVertex
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackMaterial
import kotlin.math.hypot
import kotlin.math.sqrt

class TrackSurfaceSkin(
        private val mesh: Mesh,
        private val surface: Surface
) : TrackSkin {
    private var material: TrackMaterial? = null

    private val texToWorldRatio: Float

    init {
        val vertexA = ReadOnlyVertex()
        val vertexB = ReadOnlyVertex()

        // The ratio needs the surface's index data, so a surface marked makeNoLongerReadable is
        // rejected.
        if (surface.makeNoLongerReadable) {
            throw Exception("Surface: index buffer was cleared, name=${surface.name}; consider using makeNoLongerReadable = false")
        }

        var ratioSum = 0f
        val faceCount = surface.faceCount
        // Each face contributes the ratio of the edge between its first two vertices.
        for (i in 0 until faceCount) {
            val afterHere = i * 3
            val index1 = surface.getIndex(afterHere)
            val index2 = surface.getIndex(afterHere + 1)
            val index3 = surface.getIndex(afterHere + 2)
            val smoothingGroup = surface.getSmoothGroup(i)
            mesh.geometry.vertices.readVertex(index1, vertexA)
            mesh.geometry.vertices.readVertex(index2, vertexB)
            ratioSum += getRatio(vertexA, vertexB)
        }
        // The result is the mean over faces and is fixed for the skin's lifetime.
        texToWorldRatio = ratioSum / surface.faceCount
    }

    override fun move(delta: Float) {
        material?.also {
            // Unlike TrackMeshSkin, this has no reverse sign and no wrap, so distance grows
            // without bound.
            it.distance += delta * texToWorldRatio
        }
    }

    override fun setMaterial(material: Material) {
        if (material is TrackMaterial) {
            this.material = material
        }
        mesh.setMaterialBySurfaceName(surface.name, material)
    }

    private fun getRatio(a: ReadOnlyVertex, b: ReadOnlyVertex): Float {
        val x = a.x - b.x
        val y = a.y - b.y
        val z = a.z - b.z
        val length = sqrt(x * x + y * y + z * z)
        // Texture units per world unit. For example, a 100-unit edge spanning 0.5 in UV gives
        // 0.005.
        return hypot((a.u - b.u).toDouble(), (a.v - b.v).toDouble()).toFloat() / length
    }
}
