/*
 * Keeps a HUD visual and its touch rectangle in step with HudRectParams whenever the listener base
 * reports a layout update.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.engine3d.objects.HudRect
import alternativa.engine3d.objects.setRectPositionAndSize
import alternativa.tanks.battle.input.HudElementParamsListener
import alternativa.tanks.input.InputRect
import alternativa.tanks.services.hud.params.HudRectParams

open class InteractiveHudRect<out V : HudRect>(val visualElement: V, val inputRect: InputRect, params: HudRectParams) : HudElementParamsListener<HudRectParams>(params) {

    override fun onLayoutUpdate() {
        visualElement.setRectPositionAndSize(params.x, params.y, params.width, params.height)
        // The input rect takes edges rather than a size, and both calls read the same params, so
        // they stay aligned.
        inputRect.setRect(params.left, params.top, params.right, params.bottom)
    }
}
