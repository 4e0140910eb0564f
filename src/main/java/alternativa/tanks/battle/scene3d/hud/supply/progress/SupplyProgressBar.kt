/*
 * Hud element for a horizontal bar in one fixed RGB color. Each draw passes the current position,
 * size, progress and color to its SupplyProgressMaterial.
 */
package alternativa.tanks.battle.scene3d.hud.supply.progress

import alternativa.engine3d.objects.HudElement
import alternativa.engine3d.objects.HudMaterialEntry

class SupplyProgressBar(val color: Int) : HudElement<SupplyProgressMaterial>() {
    /**
     * Fraction of the width to fill; the shader colors pixels whose uv.x is below it, so 0 shows
     * all black and 1 or more fills the bar.
     */
    var progress = 0f

    override fun createMaterialEntry(): HudMaterialEntry<SupplyProgressMaterial> {
        val material = SupplyProgressMaterial()
        return HudMaterialEntry(this, material) { renderer -> material.draw(renderer, x, y, width, height, progress, color) }
    }
}
