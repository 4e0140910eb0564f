/*
 * Invoked as a function on a battle entity, it creates the entity's shot toggle button from the
 * HUD's left and right shot button parameters.
 */
package alternativa.tanks.battle.objects.tank

import alternativa.tanks.battle.objects.tank.hud.ShotToggleButton
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.services.hud.BattleHudService

class ToggleFireWeaponConfig(val battleHudService: BattleHudService,
                             val toggleButtonOffOnDebuff: Boolean = true) : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity) {
        entity.createComponent(ShotToggleButton::class) {
            // The debuff flag, true unless the constructor overrides it, is passed to init
            // unchanged.
            init(battleHudService.leftShotButtonParams,
                    battleHudService.rightShotButtonParams, toggleButtonOffOnDebuff)
        }
    }
}
