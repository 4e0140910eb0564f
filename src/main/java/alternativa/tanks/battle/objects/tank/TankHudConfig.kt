/*
 * Adds five HUD components to a battle entity, in order: the tank HUD, the health bar, the
 * joystick, the supplies panel and the camera pointer input. Each is configured from parameters on
 * the battle HUD service. The joystick also reads the controls settings from the store. The
 * supplies panel receives the gateway itself, together with the English-text flag.
 */
package alternativa.tanks.battle.objects.tank

import alternativa.tanks.battle.objects.tank.hud.CameraPointerInputComponent
import alternativa.tanks.battle.objects.tank.hud.HealthBarComponent
import alternativa.tanks.battle.objects.tank.hud.JoystickHudComponent
import alternativa.tanks.battle.objects.tank.hud.SuppliesHudComponent
import alternativa.tanks.battle.objects.tank.hud.TankHudComponent
import alternativa.tanks.battle.objects.tank.hud.TankHudTextures
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.services.hud.BattleHudService

import com.minofen.redux.model.ReduxToModelGateway

import tanks.client.lobby.redux.TOState

class TankHudConfig(private val hudTextures: TankHudTextures,
                    private val battleHudService: BattleHudService,
                    private val gateway: ReduxToModelGateway<TOState>) : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        entity.createComponent<TankHudComponent> { init(hudTextures) }
        entity.createComponent<HealthBarComponent> { init(battleHudService.healthBarParams) }
        entity.createComponent<JoystickHudComponent> {
            // The settings are read once, when this component is created, so later changes do not
            // reach this init call.
            val controlsSettings = gateway.store.state.settings.controlsSettings
            init(battleHudService.joystickParams,
                    controlsSettings.rotateJoystick, controlsSettings.floatingJoystick)
        }
        entity.createComponent<SuppliesHudComponent> {
            init(gateway, battleHudService.suppliesParams, battleHudService.showEnglishText)
        }
        entity.createComponent<CameraPointerInputComponent> { init(battleHudService.viewportParams) }
    }
}
