/*
 * Declares the current-battle state, the selected battle and its rank range, and the battle option
 * flags that battle screens read and set.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.battle

interface BattleInfoService {
    var currentBattleId: Long?
    var withoutSupplies: Boolean
    var withoutDrones: Boolean
    var withoutBonuses: Boolean
    var reArmorEnabled: Boolean

    fun availableRank(rank: Int): Boolean

    fun hasCurrentSelectionBattleId(): Boolean
    fun setCurrentSelectionBattle(itemId: Long?, minRank: Int, maxRank: Int)
    fun setCurrentSelectionBattleAndNotify(itemId: Long?, minRank: Int, maxRank: Int)
    fun resetCurrentBattle()
}
