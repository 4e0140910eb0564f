/*
 * Immutable supply counts, each zero by default; suppliesReducer replaces one field per action
 * through copy.
 */
package tanks.client.lobby.redux.battle.controls

data class SuppliesState(
        val firstAidCount: Int = 0,
        val doubleArmor: Int = 0,
        val doubleDamage: Int = 0,
        val nitroCount: Int = 0,
        val minesCount: Int = 0,
        val nuclearRechargeCount: Int = 0
)
