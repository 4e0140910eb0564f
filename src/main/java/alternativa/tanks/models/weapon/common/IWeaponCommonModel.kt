/*
 * Exposes a weapon's shared turret, force, highlight and buff settings.
 */
package alternativa.tanks.models.weapon.common

interface IWeaponCommonModel {
    val commonData: WeaponCommonData
}
