/*
 * Builds the shooting and camera settings from storage-backed implementations, which read and
 * write the device storage. The turret settings come from the constant implementation, the same
 * one the constant variant uses. Each group is created once, when this object is constructed, so
 * the storage service must be resolvable at that point.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.camera.CameraControlSettings
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.camera.CameraControlSettingsWithStorageImpl
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.shooting.ShootingControlSettings
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.shooting.ShootingControlSettingsWithStorageImpl
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.turret.TurretControlSettings
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.turret.TurretControlSettingsWithConstImpl

class InternalControlSettingsWithStorageImpl: InternalControlSettings {
    override val shooting: ShootingControlSettings = ShootingControlSettingsWithStorageImpl()
    override val camera: CameraControlSettings = CameraControlSettingsWithStorageImpl()
    override val turret: TurretControlSettings = TurretControlSettingsWithConstImpl()
}
