/*
 * Describes what a prepared weapon supplies: the turret 3DS model and BattleEntity configuration
 * functions for the local weapon and its HUD. The shared weapon setup is also produced, once
 * turret materials are given.
 */
package alternativa.tanks.battle.tanksfactory

import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.AllTurretMaterials
import alternativa.tanks.entity.BattleEntity

interface WeaponData {
    val localWeaponConfig: BattleEntity.() -> Unit
    val turretResource3DS: Tanks3DSResource
    val localWeaponHudConfig: BattleEntity.() -> Unit

    fun getCommonWeaponConfig(materials: AllTurretMaterials): BattleEntity.() -> Unit
}
