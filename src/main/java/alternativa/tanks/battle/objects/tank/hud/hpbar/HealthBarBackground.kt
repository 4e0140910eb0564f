/*
 * Covers its layout rectangle exactly with a textured background element, refreshed on each layout
 * update.
 */
package alternativa.tanks.battle.objects.tank.hud.hpbar

import alternativa.engine3d.objects.TexturedHudElement
import alternativa.engine3d.objects.setPosition
import alternativa.engine3d.objects.setSize
import alternativa.tanks.battle.input.HudElementParamsListener
import alternativa.tanks.services.hud.params.HudRectParams
import alternativa.utils.resources.textures.GLTexture

class HealthBarBackground(texture: GLTexture, params: HudRectParams) : HudElementParamsListener<HudRectParams>(params) {

    /**
     * Created once per background; onLayoutUpdate only moves and resizes it and never replaces it.
     */
    val visual = TexturedHudElement(texture)

    override fun onLayoutUpdate() {
        visual.setPosition(params.x, params.y)
        visual.setSize(params.width, params.height)
    }
}
