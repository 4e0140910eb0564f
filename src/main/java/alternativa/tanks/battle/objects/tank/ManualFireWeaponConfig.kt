/*
 * Adds a NORMAL ManualShotButton to the entity, with button parameters taken from the HUD service
 * when invoked.
 */
package alternativa.tanks.battle.objects.tank

import alternativa.tanks.battle.objects.tank.hud.ManualShotButton
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.services.hud.BattleHudService

class ManualFireWeaponConfig(private val battleHudService: BattleHudService) : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        entity.createComponent<ManualShotButton> {
            init(ManualShotButton.Type.NORMAL, battleHudService.manualShotButtonParams)
        }
    }
}
