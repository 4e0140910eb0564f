/*
 * Declares the contract for a freeze model exposing stream-weapon SFX data.
 */
package alternativa.tanks.models.weapon.freeze

import alternativa.tanks.models.weapon.streamweapon.StreamWeaponSFXData

interface IFreezeSFXModel {
    val sfxData: StreamWeaponSFXData
}
