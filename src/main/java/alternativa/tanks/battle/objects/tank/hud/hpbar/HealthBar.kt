/*
 * Keeps a segmented progress bar inset inside its layout rectangle by a fixed border on every
 * side.
 */
package alternativa.tanks.battle.objects.tank.hud.hpbar

import alternativa.engine3d.objects.setPosition
import alternativa.engine3d.objects.setSize
import alternativa.tanks.battle.input.HudElementParamsListener
import alternativa.tanks.battle.scene3d.hud.segmentedprogressbar.SegmentedProgressBar
import alternativa.tanks.services.hud.params.HudRectParams

class HealthBar(
        val visual: SegmentedProgressBar,
        val border: Float,
        params: HudRectParams
) : HudElementParamsListener<HudRectParams>(params) {

    /**
     * With x=10, y=20, width 100, height 12 and border 2, the bar is placed at (12, 22) with size
     * 96 by 8.
     */
    override fun onLayoutUpdate() {
        visual.setPosition(params.x + border, params.y + border)
        visual.setSize(params.width - 2 * border, params.height - 2 * border)
    }
}
