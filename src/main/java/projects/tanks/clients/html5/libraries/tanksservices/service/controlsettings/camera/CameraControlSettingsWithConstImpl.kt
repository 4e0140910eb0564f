/*
 * Fixed camera defaults with no persistence. Both sensitivities are divided by the screen DPI
 * once, when the object is built, so they scale with screen density.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.camera

import java.util.ArrayList

import tanks.client.android.ui.extension.getDpi

class CameraControlSettingsWithConstImpl: CameraControlSettings {
    override var xSensitivity: Float = 140f / getDpi()
    override var ySensitivity: Float = 0.7f / getDpi()
    override var segments: ArrayList<HorizontalSegment> = arrayListOf(
        HorizontalSegment(0.01f, 1.0f),
        HorizontalSegment(2.0f, 1.2f),
        HorizontalSegment(4.5f, 1.5f)
    )
    override var isUiEnabled: Boolean = false
}
