/*
 * Spins the propeller meshes of a hull preview by a fixed angle each time update is called. init
 * keeps the meshes whose names match the propeller pattern. For each one it stores a spin axis,
 * the normal of its first three vertices, and a quaternion seeded from the mesh's current Euler
 * rotation. update turns each quaternion about its axis and writes it back to the mesh. Before
 * init, or after init with a null container, update does nothing.
 */
package projects.tanks.resources.tank3d

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Quaternion
import alternativa.math.Vector3
import kotlin.math.sqrt

class TankPreviewPropellerSpinner {

    companion object {

        /**
         * Added on every update call, so the spin speed depends on how often update runs.
         */
        private const val ANGLE_PER_FRAME_ROTATION_SPEED = 0.1f

        /**
         * matches needs the whole name to fit, ignoring case: "LPropeller" and "rpropelle" pass,
         * "lpropeller_1" does not.
         */
        private val PROPELLER_REGEXP = "[lr]propelle.?".toRegex(RegexOption.IGNORE_CASE)
    }

    data class Propeller(val mesh: Mesh, val axis: Vector3, val quaternion: Quaternion)

    private var propellers: List<Propeller>? = null

    fun init(meshContainer: HullMeshContainer?) {
        // A mesh with a null name is tested as empty text and is never picked.
        propellers = meshContainer?.meshes
            ?.filter { PROPELLER_REGEXP.matches(it.name ?: "") }
            ?.map(this::createPropeller)
            ?.toList()
    }

    private fun createPropeller(mesh: Mesh): Propeller {
        val axis = Vector3()
        val quaternion = Quaternion()
        mesh.getGlobalVector(getAxisFromMesh(mesh), axis)
        // Starting from the mesh's current rotation keeps its pose, so the spin only adds to it.
        quaternion.fromEulerAngles(mesh.rotationX, mesh.rotationY, mesh.rotationZ)
        return Propeller(mesh, axis, quaternion)
    }

    fun update() {
        propellers?.forEach(this::rotate)
    }

    private fun rotate(propeller: Propeller) {
        with(propeller) {
            quaternion.rotate(axis, ANGLE_PER_FRAME_ROTATION_SPEED)
            mesh.setRotation(quaternion)
        }
    }

    private fun getAxisFromMesh(mesh: Mesh): Vector3 {
        var i = 0
        val vertices = mesh.geometry.vertices
        // Positions of the first three vertices; each vertex takes 8 floats, position first
        val points = generateSequence {
            // Reads floats 0-2, 8-10 and 16-18, giving exactly three points, so the vertex data
            // must hold at least 19 floats.
            if (i < 8 * 3) {
                Vector3(vertices[i++], vertices[i++], vertices[i++]).also { i += 5 }
            } else {
                null
            }
        }.toList()

        val direction = points[1].clone().subtract(points[0]).cross(points[2].clone().subtract(points[0]))

        val lengthSq = direction.x * direction.x + direction.y * direction.y + direction.z * direction.z
        // Collinear or repeated points give a zero normal, which becomes (1, 0, 0) as a fallback
        // axis.
        if (lengthSq == 0f) {
            direction.x = 1f
            return direction
        }

        // For example, (0, 0, 2) gives lengthSq 4 and l 0.5, so the result is (0, 0, 1).
        val l = 1f / sqrt(lengthSq)
        direction.x *= l
        direction.y *= l
        direction.z *= l

        return direction
    }
}
