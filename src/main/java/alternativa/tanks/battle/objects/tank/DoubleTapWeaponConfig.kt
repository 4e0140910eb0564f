/*
 * Entity configuration function that adds a DoubleTapInput component. It is initialized from the
 * HUD viewport parameters, the internal shooting settings and the fire-on-double-tap control
 * setting.
 */
package alternativa.tanks.battle.objects.tank

import alternativa.tanks.battle.objects.tank.hud.DoubleTapInput
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.services.hud.BattleHudService

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings

import tanks.client.lobby.redux.settings.ControlsSettings

class DoubleTapWeaponConfig(
    val battleHudService: BattleHudService,
    val controlsSettings: ControlsSettings,
    val internalControlSettings: InternalControlSettings
) : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        entity.createComponent(DoubleTapInput::class) {
            // These values are read each time the init block runs, not when the config object is
            // built.
            init(battleHudService.viewportParams,
                internalControlSettings.shooting,
                controlsSettings.fireOnDoubleTap)
        }
    }
}
