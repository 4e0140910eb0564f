/*
 * Keeps a joystick's hit rectangle sized to its layout params, and adds it to or removes it from
 * pointer input on demand.
 */
package alternativa.tanks.battle.input

import alternativa.tanks.input.JoystickDispatcher
import alternativa.tanks.input.PointerInput
import alternativa.tanks.services.hud.params.JoystickParams

class JoystickWithLayoutParams(
    val joystick: JoystickDispatcher,
    private val pointerInput: PointerInput,
    params: JoystickParams,
    private val zIndex: Int = 0
) : HudElementParamsListener<JoystickParams>(params) {

    override fun onLayoutUpdate() {
        // This is the square around the joystick circle: center (100, 200) with radius 50 gives
        // left 50, top 150, right 150 and bottom 250.
        val left = params.joystickPosition.x - params.joystickRadius
        val right = params.joystickPosition.x + params.joystickRadius
        val top = params.joystickPosition.y - params.joystickRadius
        val bottom = params.joystickPosition.y + params.joystickRadius
        joystick.rect.set(left, top, right, bottom)
    }

    fun enableInput() {
        pointerInput.add(joystick, zIndex)
    }

    fun disableInput() {
        pointerInput.remove(joystick)
    }
}
