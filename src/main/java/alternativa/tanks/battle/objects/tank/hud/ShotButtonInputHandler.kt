package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.input.DeviceKeyId
import alternativa.tanks.input.Input

/**
 * Keeps the state of the shot key in [input] pressed or released.
 */
class ShotButtonInputHandler(val input: Input, val deviceKey: DeviceKeyId) {

    /**
     * Records only what this handler last wrote; other writers to the same key in input can change
     * it without updating this flag.
     */
    var isActive = false
        private set

    /**
     * Makes shot button pressed.
     * This will set input state to [true].
     */
    fun activate() {
        isActive = true
        input.setKeyState(deviceKey, true)
    }

    /**
     * Makes shot button released.
     * This will set input state to [false].
     */
    fun deactivate() {
        isActive = false
        input.setKeyState(deviceKey, false)
    }
}
