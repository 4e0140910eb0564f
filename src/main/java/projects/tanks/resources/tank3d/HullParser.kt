/*
 * Turns a hull resource into cloned meshes, dropping helper objects by name and rebuilding
 * parenting with new containers that carry each parent mesh's offset.
 */
package projects.tanks.resources.tank3d

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.resources.types.Tanks3DSResource
import kotlin.text.Regex
import kotlin.text.RegexOption

object HullParser {

    /**
     * Whole-name, case-insensitive match; a null name counts as empty and is kept.
     */
    private val EXCLUDED_NAMES = Regex(
            pattern = "mount.*|ult|smk_.*|exh_.*|boundbox", option = RegexOption.IGNORE_CASE)

    // Clones the hull meshes and rebuilds their parent hierarchy from the resource
    fun parse(resource: Tanks3DSResource): List<Mesh> {
        val originalMeshes = resource.objects.filterIsInstance<Mesh>().filterNot {
            EXCLUDED_NAMES.matches(it.name ?: "")
        }.toMutableList()
        val parents = HashMap<Object3D, Object3DContainer>()
        // Reversed so that a child listed after its parent creates the parent's container before
        // the parent itself is cloned.
        val meshesInReverseOrder = originalMeshes.asReversed()
        for (resourceMesh in meshesInReverseOrder) {
            val mesh = resourceMesh.clone() as Mesh
            val parent = parents[resourceMesh]
            if (parent != null) {
                parent.addChild(mesh)
                // The parent mesh's offset moves onto its container, where its children also sit.
                parent.setPosition(mesh)
                mesh.setPosition(0.0f, 0.0f, 0.0f)
            }
            val resourceParent = resource.parents[resource.objects.indexOf(resourceMesh)]
            if (resourceParent != null) {
                val newParent = parents.getOrPut(resourceParent) { Object3DContainer() }
                // Links this mesh's container if it has one, so nested levels chain upward.
                newParent.addChild(parents[resourceMesh] ?: mesh)
            }
            originalMeshes[originalMeshes.indexOf(resourceMesh)] = mesh
        }
        return originalMeshes
    }
}
