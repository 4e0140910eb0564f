/*
 * Gives access to a stream weapon's energy and timing settings.
 */
package alternativa.tanks.models.weapon.streamweapon

interface IStreamWeaponModel {
    val streamWeaponData: StreamWeaponData
}
