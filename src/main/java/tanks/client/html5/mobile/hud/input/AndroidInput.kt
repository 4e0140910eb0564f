/*
 * Forwards axis, key and pointer changes to Input by wrapping each call in a HandlerTask posted to
 * the PlatformHandler, so Input is updated by whatever runs the handler's tasks, not by the caller
 * itself.
 */
package tanks.client.html5.mobile.hud.input

import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.tanks.input.DeviceAxisId
import alternativa.tanks.input.DeviceKeyId
import alternativa.tanks.input.DevicePointerId
import alternativa.tanks.input.Input

class AndroidInput(
    private val input: Input,
    val handler: PlatformHandler
) {

    fun setAxisValue(id: DeviceAxisId, value: Float) {
        // The lambda captures id and value; the axis is set only when the posted task runs.
        handler.post(HandlerTask{
            input.setAxisValue(id, value)
        })
    }

    fun setKeyState(id: DeviceKeyId, isPressed: Boolean) {
        handler.post(HandlerTask{
            input.setKeyState(id, isPressed)
        })
    }

    fun setPointerState(id: DevicePointerId, x: Float, y: Float, isActive: Boolean) {
        handler.post(HandlerTask{
            input.setPointerState(id, x, y, isActive)
        })
    }
}
