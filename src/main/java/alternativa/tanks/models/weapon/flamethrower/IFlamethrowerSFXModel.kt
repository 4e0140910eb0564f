/*
 * Declares the contract for a flamethrower model exposing stream-weapon SFX data.
 */
package alternativa.tanks.models.weapon.flamethrower

import alternativa.tanks.models.weapon.streamweapon.StreamWeaponSFXData

interface IFlamethrowerSFXModel {
    val sfxData: StreamWeaponSFXData
}
