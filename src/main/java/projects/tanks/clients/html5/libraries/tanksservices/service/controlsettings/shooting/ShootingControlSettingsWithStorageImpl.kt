/*
 * Shooting-control settings kept in persistent storage, loaded lazily and written through on every
 * change. Each numeric property starts at a -1 sentinel. Its synchronized getter replaces that
 * value with the stored one, or with the default of 100, 500 or 0.11, on first read. Its setter
 * updates the cached field and the stored key together.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.shooting

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalSettingsWithStorage

class ShootingControlSettingsWithStorageImpl : InternalSettingsWithStorage(),
    ShootingControlSettings {
    /**
     * Storage keys under which the values persist; renaming one makes previously saved values
     * unreachable.
     */
    companion object {
        const val MIN_TIME_MS = "SHOOT_SETTINGS_MIN_TIME_MS"
        const val MAX_TIME_MS = "SHOOT_SETTINGS_MAX_TIME_MS"
        const val MAX_DISTANCE_BETWEEN_TOUCH = "SHOOT_SETTINGS_MAX_DISTANCE_BETWEEN_TOUCH"
    }

    override var minTimeMs: Int = -1
        @Synchronized get() {
            // A stored or assigned -1 cannot be told apart from "not loaded yet", so it triggers
            // another storage read on the next access.
            if (field == -1) {
                field = storageService.storage.getInt(MIN_TIME_MS, 100)
            }
            return field
        }
        @Synchronized set(value) {
            field = value
            // Written through at once, so the cached field and the storage stay in step without a
            // separate save call.
            storage.putInt(MIN_TIME_MS, value)
        }

    override var maxTimeMs: Int = -1
        @Synchronized get() {
            if (field == -1) {
                field = storageService.storage.getInt(MAX_TIME_MS, 500)
            }
            return field
        }
        @Synchronized set(value) {
            field = value
            storage.putInt(MAX_TIME_MS, value)
        }

    override var maxDistanceBetweenTouch: Float = -1f
        @Synchronized get() {
            if (field == -1f) {
                field = storageService.storage.getFloat(MAX_DISTANCE_BETWEEN_TOUCH, 0.11f)
            }
            return field
        }
        @Synchronized set(value) {
            field = value
            storage.putFloat(MAX_DISTANCE_BETWEEN_TOUCH, value)
        }

    /**
     * Held in memory only, so it is never written to storage and starts as false in each new
     * instance.
     */
    override var isUiEnabled: Boolean = false
        get() {
            return field
        }
        set(value) {
            field = value
        }

}
