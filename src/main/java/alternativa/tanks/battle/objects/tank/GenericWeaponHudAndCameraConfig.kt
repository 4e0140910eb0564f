/*
 * Combines the weapon HUD configurator and the generic camera configurator into one entity
 * configurator. Both are built once in the constructor from the given services and settings, then
 * reused for every entity passed to invoke.
 */
package alternativa.tanks.battle.objects.tank

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.services.hud.BattleHudService
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import tanks.client.lobby.redux.settings.ControlsSettings
import tanks.client.lobby.redux.settings.GameSettings

class GenericWeaponHudAndCameraConfig(
    battleHudService: BattleHudService,
    gameSettings: GameSettings,
    controlsSettings: ControlsSettings,
    internalControlSettings: InternalControlSettings
) : (BattleEntity) -> Unit {
    private val hudConfig = GenericWeaponHudConfig(controlsSettings)
    private val cameraSystemConfig = GenericCameraControllersConfig(
        gameSettings,
        controlsSettings,
        internalControlSettings,
        battleHudService
    )

    /**
     * HUD components are added before camera components because hudConfig runs first.
     */
    override fun invoke(entity: BattleEntity) = with(entity) {
        hudConfig(entity)
        cameraSystemConfig(entity)
    }
}
