/*
 * Defines one action per control setting, each carrying the new value, and a reducer that applies
 * an action by copying ControlsSettings with only the matching field replaced. Actions not listed
 * here leave the state object unchanged. When the result is not equal to the input, the reducer
 * calls save() before returning, so every effective change is persisted as part of reduction.
 */
package tanks.client.lobby.redux.settings

import com.minofen.redux.Action

object ControlSettingsActions {
    data class InversedBackwardMovingChanged(val value: Boolean) : Action
    data class MouseYInverseChanged(val value: Boolean) : Action
    data class MouseYInverseShaftAimChanged(val value: Boolean) : Action
    data class MouseSensitivityChanged(val value: Int) : Action
    data class FireButtonControlsCameraChanged(val value: Boolean) : Action
    data class CameraTurnSpeedChanged(val value: Int) : Action
    data class HUDSizeChanged(val value: HUDSize) : Action
    data class RotateJoystickChanged(val value: Boolean) : Action
    data class FloatingJoystickChanged(val value: Boolean) : Action
    data class SuppliesButtonChanged(val value: Boolean) : Action
    data class FireOnDoubleTapChanged(val value: Boolean) : Action
    data class AutoFireChanged(val value: Boolean) : Action

    /**
     * The action is typed Any, so any dispatched action can arrive here; only the twelve types
     * above change anything.
     */
    fun reduce(action: Any, state: ControlsSettings): ControlsSettings {
        val newControlsSettings = when (action) {
            is InversedBackwardMovingChanged -> {
                state.copy(inversedBackwardMoving = action.value)
            }
            is MouseYInverseChanged -> {
                state.copy(mouseYInverse = action.value)
            }
            is MouseYInverseShaftAimChanged -> {
                state.copy(mouseYInverseShaftAim = action.value)
            }
            is MouseSensitivityChanged -> {
                // This action writes cameraHorizontalSensitivity, and the value is stored as
                // given, with no range check.
                state.copy(cameraHorizontalSensitivity = action.value)
            }
            is FireButtonControlsCameraChanged -> {
                state.copy(advancedFireButtonCameraControl = action.value)
            }
            is CameraTurnSpeedChanged -> {
                state.copy(cameraTurnSpeed = action.value)
            }
            is HUDSizeChanged -> {
                state.copy(hudSize = action.value)
            }
            is RotateJoystickChanged -> {
                state.copy(rotateJoystick = action.value)
            }
            is FloatingJoystickChanged -> {
                state.copy(floatingJoystick = action.value)
            }
            is SuppliesButtonChanged -> {
                state.copy(suppliesButton = action.value)
            }
            is FireOnDoubleTapChanged -> {
                state.copy(fireOnDoubleTap = action.value)
            }
            is AutoFireChanged -> {
                state.copy(autoFire = action.value)
            }
            else -> {
                // Returning the same instance makes the equality check below false, so unrelated
                // actions never trigger a save.
                state
            }
        }

        // Persist only when the reducer actually changed something
        if (newControlsSettings != state) {
            // For example, MouseYInverseChanged(true) when mouseYInverse is already true yields an
            // equal copy, so nothing is written.
            newControlsSettings.save()
        }

        // The input state is never modified; callers get either the same object or a new copy.
        return newControlsSettings
    }
}
