/*
 * Turret-control settings with fixed values: the camera starts moving after a 200 ms delay once
 * the offset reaches 15 dp. That length is converted to pixels when the instance is created. The
 * widget flag lives in memory only.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.turret

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalSettingsWithStorage

import tanks.client.android.ui.extension.dpToPx

class TurretControlSettingsWithConstImpl : InternalSettingsWithStorage(), TurretControlSettings {
    override var isUiEnabled: Boolean = false
        get() {
            return field
        }
        set(value) {
            field = value
        }
    override var offsetLengthForCameraMove = 15f.dpToPx()
    override var delayForCameraMoveMs = 200L
}
