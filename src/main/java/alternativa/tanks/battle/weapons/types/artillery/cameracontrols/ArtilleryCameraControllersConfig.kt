/*
 * Equips a battle entity with the camera components used by artillery. When invoked, it adds
 * follow-camera control, following of the weapon mount, a free follow camera and a pointer camera
 * controller configured from the two settings objects held by the config. It then adds the
 * artillery camera controllers system.
 */
package alternativa.tanks.battle.weapons.types.artillery.cameracontrols

import alternativa.tanks.camera.CameraFollowWeaponMountComponent
import alternativa.tanks.camera.FollowCameraController
import alternativa.tanks.camera.FreeFollowCamera
import alternativa.tanks.camera.PointerCameraController
import alternativa.tanks.entity.BattleEntity
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import tanks.client.lobby.redux.settings.ControlsSettings

class ArtilleryCameraControllersConfig(
    @JvmField val controlsSettings: ControlsSettings,
    @JvmField val internalControlSettings: InternalControlSettings
) : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        entity.createComponent(FollowCameraController::class)
        entity.createComponent(CameraFollowWeaponMountComponent::class)
        entity.createComponent(FreeFollowCamera::class) {
            init(false, 0)
        }
        entity.createComponent(PointerCameraController::class) {
            // The qualified this makes the config's own internalControlSettings the value passed,
            // rather than any member of that name on the PointerCameraController receiver of this
            // lambda.
            init(controlsSettings, this@ArtilleryCameraControllersConfig.internalControlSettings)
        }
        entity.createComponent(ArtilleryCameraControllersSystem::class)
    }
}
