/*
 * Camera sensitivity values, horizontal segment table and UI toggle that a camera controller
 * reads.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.camera

import java.util.ArrayList

interface CameraControlSettings {
    var xSensitivity: Float
    var ySensitivity: Float
    var segments: ArrayList<HorizontalSegment>
    var isUiEnabled: Boolean
}
