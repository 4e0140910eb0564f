/*
 * Sets up an Isis weapon on a battle entity when invoked as a function of BattleEntity. It adds
 * five components and passes the same IsisSfxData to both the visual and the sound effect
 * components through their init calls.
 */
package alternativa.tanks.battle.weapons.types.isis

import alternativa.tanks.battle.weapons.components.RotatingTurretParamsCalculator
import alternativa.tanks.battle.weapons.components.WeaponLifecycle
import alternativa.tanks.battle.weapons.types.isis.components.IsisSoundEffects
import alternativa.tanks.battle.weapons.types.isis.components.IsisTargetLocalPoint
import alternativa.tanks.battle.weapons.types.isis.components.IsisWeaponEffects
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.isis.IsisSfxData

class CommonIsisConfig(
        private val isisSfxData: IsisSfxData
) : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity) {
        entity.createComponent(WeaponLifecycle::class) {}
        entity.createComponent(IsisTargetLocalPoint::class) {}
        // Both effects components get the one isisSfxData held by this config, so every entity set
        // up by this instance shares it.
        entity.createComponent(IsisWeaponEffects::class) {
            init(isisSfxData)
        }
        entity.createComponent(IsisSoundEffects::class) {
            init(isisSfxData)
        }
        entity.createComponent(RotatingTurretParamsCalculator::class) {}
    }
}
