/*
 * Abstract pointer-driven slider whose value starts at min. It keeps a bounds rect and a separate
 * activeRect for hit testing, which subclasses compute in updateActiveRect. A press is claimed
 * only inside activeRect. Release applies one last update, clears isActive and then notifies
 * changeListener.
 */
package alternativa.tanks.battle.tutorial

import alternativa.tanks.input.PointerHandler
import alternativa.tanks.input.PointerPosition
import alternativa.tanks.input.contains

import android.graphics.RectF

abstract class Slider(val min: Float, val max: Float, val knobSize: Float, val name: String? = null) : PointerHandler {

    val rect = RectF()

    val activeRect = RectF()

    var isActive = false
        private set

    var value = min

    var changeListener: ((Slider) -> Unit)? = null

    var immediateChangeListener: ((Slider) -> Unit)? = null

    /**
     * Every bounds change recomputes activeRect, so hit testing follows the new rect.
     */
    fun setRect(left: Float, top: Float, right: Float, bottom: Float) {
        rect.set(left, top, right, bottom)
        updateActiveRect()
    }

    fun setRectPositionAndSize(left: Float, top: Float, width: Float, height: Float) {
        setRect(left, top, left + width, top + height)
    }

    abstract fun updateActiveRect();

    override fun activate(pointerIndex: Int, pointerPosition: PointerPosition): Boolean {
        if (!activeRect.contains(pointerPosition)) {
            return false
        }
        isActive = true
        update(pointerIndex, pointerPosition)
        return true
    }

    /**
     * The final update runs before isActive drops and before changeListener fires, so the listener
     * sees the value at release.
     */
    override fun deactivate(pointerIndex: Int, pointerPosition: PointerPosition) {
        update(pointerIndex, pointerPosition)
        isActive = false
        changeListener?.invoke(this)
    }

}
