/*
 * A mutable rectangular InputArea backed by an Android RectF. The setters reshape the rectangle,
 * and hit tests go through RectF.contains.
 */
package alternativa.tanks.input

import android.graphics.RectF

class InputRect : InputArea {

    val rect = RectF()

    val left
        get() = rect.left

    val top
        get() = rect.top

    val right
        get() = rect.right

    val bottom
        get() = rect.bottom

    val width
        get() = rect.width()

    val height
        get() = rect.height()

    /**
     * RectF.contains counts the left and top edges but not the right and bottom edges, and it is
     * false for an empty rect.
     */
    override fun contains(x: Float, y: Float) = rect.contains(x, y)

    fun setRect(left: Float, top: Float, right: Float, bottom: Float) {
        rect.set(left, top, right, bottom)
    }

    fun setRect(left: Int, top: Int, right: Int, bottom: Int) {
        setRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
    }

    fun setRectPositionAndSize(left: Float, top: Float, width: Float, height: Float) {
        setRect(left = left, top = top,
                right = left + width, bottom = top + height)
    }

    fun setPosition(left: Float, top: Float) {
        // offsetTo keeps the width and height: a span of 10..30 moved to left 50 becomes 50..70.
        rect.offsetTo(left, top)
    }

    fun setSize(width: Float, height: Float) {
        rect.right = rect.left + width
        rect.bottom = rect.top + height
    }

}
