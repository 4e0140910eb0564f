/*
 * Function object applied to a battle entity. Each call creates a `CriticalHitEffectComponent` on
 * that entity and initialises it with the critical-hit SFX data given at construction.
 */
package alternativa.tanks.battle.weapons.config

import alternativa.tanks.battle.weapons.types.smoky.components.CriticalHitEffectComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.tank.crit.CriticalHitSFXData

class CommonWeaponConfig(private val sfxData: CriticalHitSFXData) : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        entity.createComponent(CriticalHitEffectComponent::class) { init(sfxData) }
    }
}
