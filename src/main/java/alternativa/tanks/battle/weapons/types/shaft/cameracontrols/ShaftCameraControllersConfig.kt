/*
 * Gives a battle entity the shaft camera setup when invoked as a function, creating follow,
 * free-follow, pointer and turret-follow camera components and finally
 * ShaftCameraControllersSystem. Two of these components take their init values from the three
 * settings objects passed to the constructor.
 */
package alternativa.tanks.battle.weapons.types.shaft.cameracontrols

import alternativa.tanks.camera.CameraFollowWeaponMountComponent
import alternativa.tanks.camera.FollowCameraController
import alternativa.tanks.camera.FreeFollowCamera
import alternativa.tanks.camera.PointerCameraController
import alternativa.tanks.camera.TurretFollowCameraComponent
import alternativa.tanks.entity.BattleEntity
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import tanks.client.lobby.redux.settings.ControlsSettings
import tanks.client.lobby.redux.settings.GameSettings

class ShaftCameraControllersConfig(
        private val gameSettings: GameSettings,
        private val controlsSettings: ControlsSettings,
        private val internalControlSettings: InternalControlSettings
) : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity) {
        entity.createComponent(FollowCameraController::class)
        entity.createComponent(CameraFollowWeaponMountComponent::class)
        // Only the freeCamera part of the game settings is passed on.
        entity.createComponent(FreeFollowCamera::class) { init(gameSettings.freeCamera) }
        // Inside the block the receiver is the new component, so the qualified this selects this
        // class's internalControlSettings property.
        entity.createComponent(PointerCameraController::class) { init(controlsSettings, this@ShaftCameraControllersConfig.internalControlSettings) }
        entity.createComponent(TurretFollowCameraComponent::class)
        entity.createComponent(ShaftCameraControllersSystem::class)
    }

}
