/*
 * Draws a single-color HUD glow: each material entry's callback passes the element's current x, y,
 * width and height to GlowMaterial.draw.
 */
package alternativa.tanks.battle.scene3d.hud.glow

import alternativa.engine3d.objects.HudElement
import alternativa.engine3d.objects.HudMaterialEntry

class GlowElement(val color: Int)
    : HudElement<GlowMaterial>() {

    override fun createMaterialEntry(): HudMaterialEntry<GlowMaterial> {
        val material = GlowMaterial()
        return HudMaterialEntry(this, material) { renderer ->
            material.draw(renderer, x, y, width, height, color)
        }
    }
}
