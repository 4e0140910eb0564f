/*
 * Keeps a VerticalSlider spanning the full camera view height at a fixed left edge and width,
 * redrawing it every tick between enable and disable.
 */
package alternativa.tanks.battle.tutorial

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.World

class FullHeightVerticalSlider(
    val world: World,
    val slider: VerticalSlider,
    val left: Float,
    val width: Float
) : TickFunction {
    override val tickGroup = TickGroup.EFFECTS

    fun enable() {
        world.addTickFunction(this)
    }

    fun disable() {
        world.removeTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // viewHeight is read on every tick, so the slider follows a resized view.
        slider.setRectPositionAndSize(left, 0f, width, world.camera.viewHeight)
        slider.draw(world)
    }
}
