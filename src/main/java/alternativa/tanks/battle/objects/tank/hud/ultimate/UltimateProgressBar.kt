/*
 * Draws the circular charge bar: its material entry, on each render, passes the element's
 * position, size, current progress angle and both cell textures to draw.
 */
package alternativa.tanks.battle.objects.tank.hud.ultimate

import alternativa.engine3d.objects.HudElement
import alternativa.engine3d.objects.HudMaterialEntry
import alternativa.utils.resources.textures.GLTexture

class UltimateProgressBar(private val emptyCells: GLTexture, private val chargedCells: GLTexture) :
    HudElement<UltimateProgressMaterial>() {

    /**
     * An angle in radians from 0 to 2π, set by UltimateHudElement and read at render time.
     */
    var progress = 0f

    override fun createMaterialEntry(): HudMaterialEntry<UltimateProgressMaterial> {
        val material = UltimateProgressMaterial()
        return HudMaterialEntry(this, material) { renderer ->
            draw(x, y, width, height, renderer, progress, emptyCells, chargedCells)
        }
    }

}
