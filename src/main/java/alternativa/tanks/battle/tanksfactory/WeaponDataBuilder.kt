/*
 * Suspending builder of WeaponData from weapon and shot-skin types. It may return null.
 */
package alternativa.tanks.battle.tanksfactory

import platform.client.gametypes.GameType

interface WeaponDataBuilder {
    suspend fun getWeaponData(weaponType: GameType, shotSkinType: GameType): WeaponData?
}
