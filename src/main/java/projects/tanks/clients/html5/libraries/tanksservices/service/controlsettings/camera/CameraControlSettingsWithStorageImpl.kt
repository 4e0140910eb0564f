/*
 * Camera settings in which the horizontal sensitivity and the segment table are loaded lazily from
 * storage on first read and written back on every set. The y sensitivity and the UI flag are held
 * only in memory. Each segment list is stored as two comma-separated strings, one for deltas and
 * one for coefficients, which are paired by index when they are loaded. Synchronized accessors
 * make a first read by several threads load the value only once.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.camera

import alternativa.osgi.service.storage.Storage

import java.util.ArrayList

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalSettingsWithStorage

class CameraControlSettingsWithStorageImpl: InternalSettingsWithStorage(), CameraControlSettings {
    companion object {
        const val HCS_DELTA_KEY = "hcs_deltas";
        const val HCS_COEF = "hcs_coef";
        const val HORIZONTAL_CAMERA_SENSITIVE = "HORIZONTAL_CAMERA_SENSITIVE"
    }

    override var isUiEnabled: Boolean = false

    override var ySensitivity: Float = 0f

    // -1 marks a value not yet loaded from storage
    @get:Synchronized
    @set:Synchronized
    override var xSensitivity: Float = -1f
        get() {
            if (field == -1f) {
                // Reads through the service's storage, while the setter writes through the
                // instance's storage. The default of 140 is not divided by DPI, unlike the
                // constant implementation.
                field = storageService.storage.getFloat(HORIZONTAL_CAMERA_SENSITIVE, 140f)
            }
            return field
        }
        set(value) {
            field = value
            // Persists the value immediately, so a later instance loads it instead of the default.
            storage.putFloat(HORIZONTAL_CAMERA_SENSITIVE, value)
        }

    // An empty list is loaded lazily from storage
    @get:Synchronized
    @set:Synchronized
    override var segments: ArrayList<HorizontalSegment> = arrayListOf()
        get() {
            if (field.isEmpty()) {
                // Setting an empty list causes the next read to load from storage again.
                field = loadHcsCoefficient()
            }
            return field
        }
        set(value) {
            field = value
            saveHcsCoefficient(value)
        }

    /**
     * Splits each stored string on commas and drops empty pieces, so "1.0,,1.2" gives [1.0, 1.2].
     * A piece that is not a number makes toFloat throw a NumberFormatException.
     */
    private fun loadHcsCoefficient(): ArrayList<HorizontalSegment> {
        val systemStorage: Storage = storageService.storage
        val deltas = systemStorage
            .getString(HCS_DELTA_KEY, "0.01,2.0,5.0")
            .split(',')
            .filter { it.isNotEmpty() }
            .map { it.toFloat() }
            .toList()
        val coefficient = systemStorage
            .getString(HCS_COEF, "1.0,1.2,1.4")
            .split(',')
            .filter { it.isNotEmpty() }
            .map { it.toFloat() }
            .toList()
        // If the two lists differ in length, for example 3 deltas and 2 coefficients, the built-in
        // three-segment table is used instead of any stored data.
        return if (deltas.size != coefficient.size) {
            arrayListOf(
                HorizontalSegment(0.01f,1.0f),
                HorizontalSegment(2.0f,1.2f),
                HorizontalSegment(5.0f,1.4f)
            )
        } else {
            // Pairs the lists by index: deltas "0.01,2.0,5.0" with coefficients "1.0,1.2,1.4" give
            // (0.01,1.0), (2.0,1.2) and (5.0,1.4).
            return deltas.mapIndexed { index, delta ->
                HorizontalSegment(delta, coefficient[index])
            }.toCollection(arrayListOf())
        }
    }

    /**
     * Writes the delta list under HCS_DELTA_KEY and the coefficient list under HCS_COEF, in list
     * order, so that loading can rebuild the same pairs.
     */
    private fun saveHcsCoefficient(segments: ArrayList<HorizontalSegment>) {
        val deltas = segments.map { it.delta }
        val coefficientsData = deltas.joinToString(",")
        storage.putString(HCS_DELTA_KEY, coefficientsData)

        val coefficient = segments.map { it.coefficient }
        val deltasData = coefficient.joinToString(",")
        storage.putString(HCS_COEF, deltasData )
    }
}
