/*
 * A slider whose value follows the pointer's vertical position, plus a debug drawing of it. The
 * active rect is the bounds shrunk by half the knob height at the top and at the bottom, so the
 * knob centre stays inside the bounds.
 */
package alternativa.tanks.battle.tutorial

import alternativa.math.mapValue
import alternativa.tanks.World
import alternativa.tanks.input.PointerPosition

class VerticalSlider(min: Float, max: Float, knobHeight: Float, name: String? = null)
    : Slider(min, max, knobHeight, name) {

    override fun updateActiveRect() {
        val halfKnobSize = knobSize * 0.5f
        activeRect.set(rect)
        activeRect.top += halfKnobSize
        activeRect.bottom -= halfKnobSize
    }

    override fun update(pointerIndex: Int, pointerPosition: PointerPosition) {
        // The output range is passed as max then min because screen y grows downward, so the top
        // of the active rect gives max and the bottom gives min.
        value = mapValue(pointerPosition.y, activeRect.top, activeRect.bottom, max, min)
        immediateChangeListener?.invoke(this)
    }
}

fun VerticalSlider.draw(
    world: World,
    inactiveColor: Int = 0xFFFFFFFF.toInt(),
    activeColor: Int = 0xFF00FF00.toInt()
) {
    val currentColor = if (isActive) activeColor else inactiveColor
    world.debugDraw.rectangle(
        x = rect.left,
        y = rect.top,
        width = rect.width(),
        height = rect.height(),
        color = currentColor
    )

    val x = rect.centerX()
    // Reverses the mapping in update to place the knob square, whose side equals the slider width,
    // at the height that matches value.
    val y = mapValue(value, min, max, activeRect.bottom, activeRect.top)
    val size = rect.width()
    world.debugDraw.rectangleC(
        centerX = x,
        centerY = y,
        width = size,
        height = size,
        color = currentColor
    )
}
