/*
 * Adds the first mesh's parent, or the mesh itself, at the origin; an empty mesh list throws.
 */
package projects.tanks.resources.tank3d

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.mesh.Mesh

class HullMeshContainer(val meshes: List<Mesh>) : Object3DContainer() {

    init {
        var root: Object3DContainer = meshes[0].parent ?: meshes[0]
        root.setPosition(0f, 0f, 0f)
        addChild(root)
    }
}
