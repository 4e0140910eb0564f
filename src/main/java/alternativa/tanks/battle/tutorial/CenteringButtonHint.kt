/*
 * Points a running-arrows indicator at the centering button. init stores the button's HUD rect,
 * and initComponent fetches the entity's RunningArrowsIndicator and subscribes to the show and
 * hide messages. A show message must not arrive before init, because the params are lateinit.
 */
package alternativa.tanks.battle.tutorial

import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.services.hud.params.HudRectParams
import kotlin.math.PI

class CenteringButtonHint : EntityComponent() {
    private lateinit var arrows: RunningArrowsIndicator
    private lateinit var centeringButtonParams: HudRectParams

    fun init(centeringButtonParams: HudRectParams) {
        this.centeringButtonParams = centeringButtonParams
    }

    override fun initComponent() {
        arrows = entity.getComponent(RunningArrowsIndicator::class)
        entity.on(ShowCenteringButtonHint::class) { show() }
        entity.on(HideCenteringButtonHint::class) { arrows.hide() }
    }

    /**
     * The arrows get a quarter turn and a size of 1.8 times the button width, and are anchored at
     * the button's horizontal centre and its y. For example, x 20 and width 100 give size 180 at x
     * 70.
     */
    private fun show() {
        arrows.setRotation((0.5f * PI).toFloat())
        arrows.setSize(1.8f * centeringButtonParams.width)
        arrows.setPosition(centeringButtonParams.x + 0.5f * centeringButtonParams.width, centeringButtonParams.y.toFloat())
        arrows.show()
    }
}
