/*
 * Builds the parachute cord mesh: thin triangles that fan from one point 700 units below a ring up
 * to evenly spaced points on that ring. The constructor takes its mesh from
 * BonusCache.getOrPutCordsOrigin, which is given createMesh as the way to build it. init resets
 * opacity before reuse, and recycle removes the object from the world and returns it to
 * BonusCache.
 */
package alternativa.tanks.bonuses

import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Geometry
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.builder.GeometryBuilder
import alternativa.math.Vector3
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * Объект строп парашюта.
 */
class Cords(cordMaterial: Material) : BonusObject3D<Mesh>(getMesh(cordMaterial)) {

    companion object {
        private fun getMesh(cordMaterial: Material): Mesh {
            return BonusCache.getOrPutCordsOrigin {
                createMesh(205f, 4, cordMaterial)
            }
        }

        fun createMesh(radius: Float, numStraps: Int, cordMaterial: Material): Mesh {
            val builder = GeometryBuilder()
            val surface = builder.addSurface("cords")
            // Строим топологию тела
            val triangleVertices = ShortArray(numStraps * 2)
            val positions = arrayOfNulls<Vector3>(numStraps)
            for (i in positions.indices) positions[i] = Vector3()

            // Shared apex of every strap triangle, with UV (0,1).
            val centerVertex = builder.addVertex(0f, 0f, -700f, 0f, 1f)

            val angleStep = 2f * PI.toFloat() / numStraps
            for (i in 0 until numStraps) {
                // The π/4 offset puts the points on the diagonals. With 4 straps and radius 205,
                // the first point is about (145, 145, 0).
                val a = i * angleStep + PI.toFloat() / 4f
                val pos = Vector3((radius * cos(a)), (radius * sin(a)), 0f)
                positions[i] = pos
                val j = i shl 1
                triangleVertices[j] = builder.addVertex(pos.x, pos.y, pos.z, 0f, 0f).toShort()
                triangleVertices[j + 1] = builder.addVertex(pos.x, pos.y, pos.z, 1f, 1f).toShort()
            }

            for (i in 0 until numStraps) {
                val j = i * 2
                // j+3 is the (1,1) vertex of the next strap and wraps around at the end. With 4
                // straps the array has size 8, so j=6 gives 9, which wraps to 1.
                var i1 = j + 3
                if (i1 >= triangleVertices.size) i1 -= triangleVertices.size

                // Each face is added with both windings so the strap can be seen from either side.
                surface.addFace(centerVertex.toShort(), triangleVertices[j], triangleVertices[i1])
                surface.addFace(centerVertex.toShort(), triangleVertices[i1], triangleVertices[j])
            }

            val geometry: Geometry = builder.build()
            val mesh = Mesh(geometry)
            mesh.castShadow = false
            mesh.receiveShadow = false
            mesh.setMaterial(cordMaterial)

            return mesh
        }
    }

    /**
     * Задаёт стадию рендеринга объекта.
     */
    override fun updateRenderGroup() {
        object3d.renderStage = Renderer.Stage.BonusMeshesTransparent
    }

    fun init() {
        alpha = 1f
        setAlphaMultiplier(1f)
    }

    fun recycle() {
        removeFromWorld()
        BonusCache.putCords(this)
    }
}
