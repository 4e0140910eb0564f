/*
 * Turns a press-and-drag on the shot button into a held key and, when a pointer id is given, an
 * analog offset. activate records the press point, presses the key and sends a zero offset. update
 * sends the drag offset, and deactivate releases the key and sends the last offset marked
 * inactive. Without a pointer id, only the key is driven.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.input.DeviceKeyId
import alternativa.tanks.input.DevicePointerId
import alternativa.tanks.input.Input
import kotlin.math.sqrt

class ManualShotButtonInputHandler(
        private val input: Input,
        private val deviceKey: DeviceKeyId,
        private val devicePointerId: DevicePointerId?
) {
    /**
     * Only activate and deactivate change this. The button's pointer handler reads it to refuse
     * new presses.
     */
    var isActive = false
        private set

    private var startX = 0f
    private var startY = 0f

    fun activate(x: Float, y: Float) {
        isActive = true
        startX = x
        startY = y
        input.setKeyState(deviceKey, true)
        if (devicePointerId != null) {
            // The press point is the origin, so the first reported offset is zero.
            input.setPointerState(devicePointerId, 0f, 0f, true)
        }
    }

    fun update(x: Float, y: Float) {
        setPointerState(x, y, isActive = true)
    }

    fun deactivate(x: Float, y: Float) {
        isActive = false
        input.setKeyState(deviceKey, false)
        setPointerState(x, y, isActive = false)
    }

    private fun setPointerState(rawX: Float, rawY: Float, isActive: Boolean) {
        val devicePointerId = devicePointerId
        if (devicePointerId != null) {
            // Offset from the press point, rotated by 45 degrees
            val dx = (rawX - startX)
            val dy = (rawY - startY)
            // Scaling by K keeps the length. For example, dx=10 and dy=0 give x≈7.07 and y≈7.07,
            // while dx=dy=10 give x=0 and y≈14.14.
            val x = K * (dx - dy)
            val y = K * (dx + dy)

            input.setPointerState(devicePointerId, x, y, isActive)
        }
    }

    companion object {
        @Deprecated(message = "")
        private val K = 1f / sqrt(2f)
    }
}
