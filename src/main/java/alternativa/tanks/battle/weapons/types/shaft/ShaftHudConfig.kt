/*
 * Gives a battle entity the shaft weapon's HUD when invoked, adding a weapon status display and a
 * shot-button input handler.
 */
package alternativa.tanks.battle.weapons.types.shaft

import alternativa.tanks.battle.objects.tank.hud.ShotButtonInputHandlerComponent
import alternativa.tanks.battle.objects.tank.hud.WeaponStatusHudComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.input.DevicePointer

class ShaftHudConfig : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity) {
        entity.createComponent(WeaponStatusHudComponent::class)
        // The init block hands DevicePointer.SHOT_BUTTON_SIMPLE to the newly created input
        // handler.
        entity.createComponent(ShotButtonInputHandlerComponent::class) { init(DevicePointer.SHOT_BUTTON_SIMPLE) }
    }

}
