/*
 * Builds every control-settings group from its constant implementation, so nothing is read from or
 * written to storage. Each group is created once, when this object is constructed, and the same
 * instances are returned on every access. Changes made through the mutable settings stay in memory
 * for the life of this object.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.camera.CameraControlSettings
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.camera.CameraControlSettingsWithConstImpl
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.shooting.ShootingControlSettings
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.shooting.ShootingControlSettingsWithConstImpl
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.turret.TurretControlSettings
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.turret.TurretControlSettingsWithConstImpl

class InternalControlSettingsWithConstImpl: InternalControlSettings {
    override val shooting: ShootingControlSettings = ShootingControlSettingsWithConstImpl()
    override val camera: CameraControlSettings = CameraControlSettingsWithConstImpl()
    override val turret: TurretControlSettings = TurretControlSettingsWithConstImpl()
}
