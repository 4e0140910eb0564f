/*
 * Configures a BattleEntity for the camera when invoked. It adds the follow, weapon-mount, free,
 * pointer, shot-button and turret-follow camera components, plus GenericCameraControllersSystem.
 * Settings given to the constructor are stored and forwarded into the init blocks of the
 * components that need them, so one instance can configure several entities with the same
 * settings.
 */
package alternativa.tanks.battle.objects.tank

import alternativa.tanks.battle.objects.tank.cameracontrol.generic.GenericCameraControllersSystem
import alternativa.tanks.camera.CameraFollowWeaponMountComponent
import alternativa.tanks.camera.FollowCameraController
import alternativa.tanks.camera.FreeFollowCamera
import alternativa.tanks.camera.PointerCameraController
import alternativa.tanks.camera.ShotButtonCameraController
import alternativa.tanks.camera.TurretFollowCameraComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.services.hud.BattleHudService
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import tanks.client.lobby.redux.settings.ControlsSettings
import tanks.client.lobby.redux.settings.GameSettings

class GenericCameraControllersConfig(
    private val gameSettings: GameSettings,
    private val controlsSettings: ControlsSettings,
    private val internalControlSettings: InternalControlSettings,
    private val battleHudService: BattleHudService
) : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity): Unit = with(entity) {
        createComponent(FollowCameraController::class) {}
        createComponent(CameraFollowWeaponMountComponent::class) {}
        // The init block runs with the new component as its receiver, so init here is the
        // component's own method, fed with the free-camera part of the game settings.
        createComponent(FreeFollowCamera::class) {
            init(gameSettings.freeCamera)
        }
        createComponent(PointerCameraController::class) {
            // The labelled this selects the config's field rather than any member of the component
            // receiver with the same name.
            init(controlsSettings, this@GenericCameraControllersConfig.internalControlSettings)
        }
        // The right shot button parameters are read from the HUD service each time an entity is
        // configured, not once at construction.
        createComponent(ShotButtonCameraController::class) {
            init(
                controlsSettings,
                internalControlSettings,
                battleHudService.rightShotButtonParams
            )
        }
        createComponent(TurretFollowCameraComponent::class) {}
        // The system component is added last, after the six camera components above.
        createComponent(GenericCameraControllersSystem::class) {}
    }
}
