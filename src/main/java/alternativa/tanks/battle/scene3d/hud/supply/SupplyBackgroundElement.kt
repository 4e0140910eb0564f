/*
 * Hud element for a supply slot background; its material entry pairs a new SupplyMaterial with a
 * callback that passes the element's current position, size and cooldownProgress to draw at render
 * time.
 */
package alternativa.tanks.battle.scene3d.hud.supply

import alternativa.engine3d.objects.HudElement
import alternativa.engine3d.objects.HudMaterialEntry

class SupplyBackgroundElement : HudElement<SupplyMaterial>() {
    /**
     * Read on every draw callback, so changes show up on the next frame without rebuilding the
     * entry.
     */
    var cooldownProgress: Float = 0f

    override fun createMaterialEntry(): HudMaterialEntry<SupplyMaterial> {
        val material = SupplyMaterial()
        return HudMaterialEntry(this, material) { renderer -> draw(renderer, x, y, width, height, cooldownProgress) }
    }
}
