package alternativa.tanks.battle.tutorial

import alternativa.math.mapValue
import alternativa.tanks.input.PointerPosition

class VerticalSlider(min: Float, max: Float, knobHeight: Float, name: String? = null)
    : Slider(min, max, knobHeight, name) {

    /**
     * Inset by half the knob so the knob stays inside rect at either end.
     */
    override fun updateActiveRect() {
        val halfKnobSize = knobSize * 0.5f
        activeRect.set(rect)
        activeRect.top += halfKnobSize
        activeRect.bottom -= halfKnobSize
    }

    override fun update(pointerIndex: Int, pointerPosition: PointerPosition) {
        // The top edge maps to max and the bottom edge to min.
        value = mapValue(pointerPosition.y, activeRect.top, activeRect.bottom, max, min)
        immediateChangeListener?.invoke(this)
    }
}
