package alternativa.engine3d.objects

import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh

/**
 * A cube of the given side length around the origin, each side drawn with its own material (a
 * null material leaves the side out). It is drawn in the sky box stage, behind everything, and is
 * never culled or shadowed.
 */
open class SkyBox(
    size: Float, left: Material?, right: Material?, back: Material?, front: Material?, bottom: Material?, top: Material?
) : Mesh(SkyBoxBuilder.createSurfaces(size, left, right, back, front, bottom, top)) {
    init {
        left?.let { setMaterialBySurfaceName("left", it) }
        right?.let { setMaterialBySurfaceName("right", it) }
        back?.let { setMaterialBySurfaceName("back", it) }
        front?.let { setMaterialBySurfaceName("front", it) }
        bottom?.let { setMaterialBySurfaceName("bottom", it) }
        top?.let { setMaterialBySurfaceName("top", it) }
        renderStage = Renderer.Stage.SkyBox
        doNotCull = true
        castShadow = false
    }
}
