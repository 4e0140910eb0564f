/*
 * Base for HUD objects. The first render creates the HudMaterialEntry through createMaterialEntry
 * and caches it, and later renders reuse it. Each render passes the entry to the renderer under
 * renderStage. A null renderStage skips submission, but the entry is still created.
 */
package alternativa.engine3d.objects

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.core.Renderer.Stage
import alternativa.engine3d.materials.hud.HudMaterial

abstract class HudElement<T : HudMaterial>(renderStage: Stage = Stage.GuiControls) : Object3D(), HudRect {
    private var materialEntry: HudMaterialEntry<T>? = null
    var useNormalizedCoordinates = false
    override var x = 0f
    override var y = 0f
    override var width = 1f
    override var height = 1f

    abstract fun createMaterialEntry(): HudMaterialEntry<T>

    final override fun render(camera: Camera3D, renderer: Renderer) {
        val entry = materialEntry ?: createMaterialEntry()
        materialEntry = entry
        renderStage?.let {
            renderer.addMaterialEntry(it, entry)
        }
    }

    init {
        // Copies the constructor argument, Stage.GuiControls by default, into the inherited
        // property.
        this.renderStage = renderStage
    }
}
