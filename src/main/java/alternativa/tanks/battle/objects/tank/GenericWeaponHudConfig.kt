/*
 * Adds the weapon status HUD, the shot button input handler and the shot button camera controller
 * indicator to a BattleEntity when invoked.
 */
package alternativa.tanks.battle.objects.tank

import alternativa.tanks.battle.objects.tank.hud.ShotButtonCameraControllerIndicator
import alternativa.tanks.battle.objects.tank.hud.ShotButtonInputHandlerComponent
import alternativa.tanks.battle.objects.tank.hud.WeaponStatusHudComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.input.DevicePointer
import tanks.client.lobby.redux.settings.ControlsSettings

class GenericWeaponHudConfig(
    private val controlsSettings: ControlsSettings
) : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity): Unit = with(entity) {
        createComponent(WeaponStatusHudComponent::class) {}
        // The input handler is bound to the SHOT_BUTTON_SIMPLE device pointer, and it is the only
        // component here that gets any setup.
        createComponent(ShotButtonInputHandlerComponent::class) {
            init(DevicePointer.SHOT_BUTTON_SIMPLE)
        }
        createComponent(ShotButtonCameraControllerIndicator::class) {}
    }
}
