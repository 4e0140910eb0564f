/*
 * Holds the player's control preferences as an immutable record and moves them to and from storage
 * through the StoredSettings hooks. doSave writes each of the twelve fields through saveToStorage
 * with its property reference and current value. doLoad builds a fresh copy from getFromStorage,
 * passing this instance's values alongside each property reference. Before loading, a one-time
 * first-load step records tutorial-based defaults under separate keys.
 */
package tanks.client.lobby.redux.settings

import alternativa.osgi.service.storage.Storage
import tanks.client.lobby.redux.battle.BattleTutorialActions

/**
 * doLoad passes its arguments by position, so reordering these parameters changes which stored
 * value lands in which field.
 */
data class ControlsSettings(
		val inversedBackwardMoving: Boolean = true,
		val hudSize: HUDSize = HUDSize.MEDIUM,
		val mouseYInverse: Boolean = false,
		val mouseYInverseShaftAim: Boolean = false,
		val cameraHorizontalSensitivity: Int = 50,
		val advancedFireButtonCameraControl: Boolean = true,
		val cameraTurnSpeed: Int = 100,
		val rotateJoystick: Boolean = true,
		val floatingJoystick: Boolean = false,
		val fireOnDoubleTap: Boolean = true,
        val autoFire: Boolean = true,
        val suppliesButton: Boolean = false
) : StoredSettings<ControlsSettings>() {

    companion object {
        /**
         * Read with a fallback of true, so a missing key counts as the first load;
         * getDefaultSettings sets it to false after that first run.
         */
        const val KEY_FIRST_LOAD = "controls-settings.first-load"
        const val KEY_ADVANCED_FIRE_BUTTON_CAMERA_CONTROL_DEFAULT = "controls-settings.advanced-fire-button-camera-control-default"
        const val KEY_FIRE_ON_DOUBLE_TAP_DEFAULT = "controls-settings.fire-on-double-tap-default"
    }

    /**
     * Pair of starting values chosen from tutorial progress; advancedFireButtonCameraControl is
     * true in both branches that build it.
     */
    data class DefaultSettings(
            val advancedFireButtonCameraControl: Boolean,
            val fireOnDoubleTap: Boolean
    )

    override fun doSave(storage: Storage) {
        saveToStorage(storage, ::inversedBackwardMoving, inversedBackwardMoving)
        saveToStorage(storage, ::hudSize, hudSize)
        saveToStorage(storage, ::mouseYInverse, mouseYInverse)
        saveToStorage(storage, ::mouseYInverseShaftAim, mouseYInverseShaftAim)
        saveToStorage(storage, ::cameraHorizontalSensitivity, cameraHorizontalSensitivity)
        saveToStorage(storage, ::cameraTurnSpeed, cameraTurnSpeed)
        saveToStorage(storage, ::advancedFireButtonCameraControl, advancedFireButtonCameraControl)
        saveToStorage(storage, ::rotateJoystick, rotateJoystick)
        saveToStorage(storage, ::floatingJoystick, floatingJoystick)
        saveToStorage(storage, ::fireOnDoubleTap, fireOnDoubleTap)
        saveToStorage(storage, ::autoFire, autoFire)
        saveToStorage(storage, ::suppliesButton, suppliesButton)
    }

    override fun doLoad(storage: Storage): ControlsSettings {
        // Records the first-load defaults in storage; the result is not used here.
        getDefaultSettings()
        // The sixth argument is the constant true, so a loaded instance has
        // advancedFireButtonCameraControl set to true whatever doSave stored.
        return ControlsSettings(
                getFromStorage(::inversedBackwardMoving, inversedBackwardMoving),
                getFromStorage(::hudSize, hudSize),
                getFromStorage(::mouseYInverse, mouseYInverse),
                getFromStorage(::mouseYInverseShaftAim, mouseYInverseShaftAim),
                getFromStorage(::cameraHorizontalSensitivity, cameraHorizontalSensitivity),
                true,
                getFromStorage(::cameraTurnSpeed, cameraTurnSpeed),
                getFromStorage(::rotateJoystick, rotateJoystick),
                getFromStorage(::floatingJoystick, floatingJoystick),
                getFromStorage(::fireOnDoubleTap, fireOnDoubleTap),
                getFromStorage(::autoFire, autoFire),
                getFromStorage(::suppliesButton, suppliesButton)
        )
    }

    /**
     * On the first call it flips KEY_FIRST_LOAD to false and stores defaults from tutorial
     * progress. For example, with the tutorial completed it writes false for the advanced camera
     * key and true for double tap, and returns (true, true). Later calls return true plus the
     * stored double-tap default, falling back to true if that key is missing.
     */
    private fun getDefaultSettings(): DefaultSettings {
        val storage = storageService.storage
        if (storage.getBoolean(KEY_FIRST_LOAD, true)) {
            storage.putBoolean(KEY_FIRST_LOAD, false)
            // Tutorial progress is read only on the first load, so finishing the tutorial later
            // does not change the stored defaults.
            val tutorialCompleted = BattleTutorialActions.isTutorialComplete()
            storage.putBoolean(KEY_ADVANCED_FIRE_BUTTON_CAMERA_CONTROL_DEFAULT, !tutorialCompleted)
            storage.putBoolean(KEY_FIRE_ON_DOUBLE_TAP_DEFAULT, tutorialCompleted)
            return DefaultSettings(
                    true,
                    tutorialCompleted
            )
        }

        storage.getBoolean(KEY_ADVANCED_FIRE_BUTTON_CAMERA_CONTROL_DEFAULT, true)
        return DefaultSettings(
                true,
                storage.getBoolean(KEY_FIRE_ON_DOUBLE_TAP_DEFAULT, true)
        )
    }
}
