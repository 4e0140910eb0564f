/*
 * An entry whose draw runs the supplied drawCall with the HUD material as receiver, ignoring the
 * inherited empty vertex and index buffers.
 */
package alternativa.engine3d.objects

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.hud.HudMaterial

class HudMaterialEntry<T : HudMaterial>(
    object3D: Object3D,
    private val hudMaterial: T,
    private val drawCall: T.(Renderer) -> Unit,
) : MaterialEntry(object3D) {
    override fun draw(renderer: Renderer, camera: Camera3D) {
        drawCall(hudMaterial, renderer)
    }
}
