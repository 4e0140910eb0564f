/*
 * Draws a HUD bar along an arc in the GuiControls stage. The material entry's callback passes x,
 * from, to, alpha and uScale at draw time, and the shader adds x directly as a clip-space offset.
 */
package alternativa.tanks.battle.scene3d.hud.roundedbar

import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.HudElement
import alternativa.engine3d.objects.HudMaterialEntry
import alternativa.utils.resources.textures.GLTexture

class RoundedBar(private val cellTexture: GLTexture,
                 private val sectionsCount: Int,
                 private val orientation: Orientation) :
        HudElement<RoundedBarMaterial>(Renderer.Stage.GuiControls) {

    /**
     * from and to are fractions of the sections count; the defaults 0 and 1 show the whole bar.
     */
    var from = 0f
    var to = 1f
    var uScale = 1f

    override fun createMaterialEntry(): HudMaterialEntry<RoundedBarMaterial> {
        val material = RoundedBarMaterial(cellTexture, sectionsCount, orientation)
        return HudMaterialEntry(this, material) { renderer ->
            material.draw(x, from, to, renderer, alpha, uScale)
        }
    }

    enum class Orientation {LEFT, RIGHT}
}
