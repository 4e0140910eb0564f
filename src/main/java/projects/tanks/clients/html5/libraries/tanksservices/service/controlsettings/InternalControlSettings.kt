/*
 * Groups the shooting, camera and turret control settings under one object, so callers can choose
 * a whole settings source by picking an implementation.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.camera.CameraControlSettings
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.shooting.ShootingControlSettings
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.turret.TurretControlSettings

interface InternalControlSettings {
    val shooting: ShootingControlSettings
    val camera: CameraControlSettings
    val turret: TurretControlSettings
}
