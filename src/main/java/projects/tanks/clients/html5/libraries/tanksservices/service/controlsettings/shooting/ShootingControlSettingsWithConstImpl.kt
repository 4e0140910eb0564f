/*
 * Fixed shooting-control values: 100 ms minimum and 500 ms maximum press time, 0.11 touch
 * distance, and the widget off.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.shooting

class ShootingControlSettingsWithConstImpl : ShootingControlSettings {
    override var minTimeMs = 100
    override var maxTimeMs = 500
    override var maxDistanceBetweenTouch = 0.11f
    override var isUiEnabled = false
}
