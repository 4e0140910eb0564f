/*
 * Adapts a light material to the renderer's generic entry. Its draw(renderer, camera) hands the
 * stored material to the callback supplied at construction, and that callback decides what is
 * drawn.
 */
package alternativa.engine3d.lights

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.MaterialEntry

class OmniMaterialEntry(
    object3D: Object3D,
    val omniLightMaterial: OmniLightMaterial,
    private val drawCall: (OmniLightMaterial, Renderer, Camera3D) -> Unit
) : MaterialEntry(object3D) {

    override fun draw(renderer: Renderer, camera: Camera3D) {
        drawCall(omniLightMaterial, renderer, camera)
    }
}
