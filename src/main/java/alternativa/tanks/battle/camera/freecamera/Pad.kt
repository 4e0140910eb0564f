package alternativa.tanks.battle.camera.freecamera

import alternativa.tanks.World
import alternativa.tanks.input.DeviceAxisId
import alternativa.tanks.input.PointerPosition
import alternativa.tanks.input.SinglePointerHandler

/**
 * A touch pad: a screen rectangle of width x height at (x, y) from the top left corner, where -1
 * for x or y puts it against the right or bottom edge. Dragging a pointer from where it went down
 * sets the horizontal and vertical device axes, -1..1 at half the pad's size; releasing sets them
 * back to 0. A null axis is not fed.
 */
class Pad(
    world: World,
    private val width: Float,
    private val height: Float,
    private val x: Float,
    private val y: Float,
    private val horizontalAxis: DeviceAxisId?,
    private val verticalAxis: DeviceAxisId?
) : InputElement<SinglePointerHandler>(world, 0) {

    private var startX = 0f
    private var startY = 0f
    private var horizontalValue = 0f
    private var verticalValue = 0f

    private val handler = object : SinglePointerHandler() {
        override fun accept(pointerPosition: PointerPosition): Boolean {
            val left = if (x < 0) world.camera.viewWidth - width else x
            val top = if (y < 0) world.camera.viewHeight - height else y
            return pointerPosition.x >= left && pointerPosition.x < left + width &&
                pointerPosition.y >= top && pointerPosition.y < top + height
        }

        override fun activate(pointerPosition: PointerPosition) {
            startX = pointerPosition.x
            startY = pointerPosition.y
            horizontalValue = 0f
            verticalValue = 0f
        }

        override fun update(pointerPosition: PointerPosition) {
            horizontalValue = ((pointerPosition.x - startX) / (width * 0.5f)).coerceIn(-1f, 1f)
            // Screen y grows downwards; dragging up gives a positive value.
            verticalValue = ((startY - pointerPosition.y) / (height * 0.5f)).coerceIn(-1f, 1f)
        }

        override fun deactivate(pointerPosition: PointerPosition) {
            horizontalValue = 0f
            verticalValue = 0f
        }
    }

    override fun getInputHandler(): SinglePointerHandler = handler

    override fun update() {
        horizontalAxis?.let { world.input.setAxisValue(it, horizontalValue) }
        verticalAxis?.let { world.input.setAxisValue(it, verticalValue) }
    }
}
