/*
 * Holds per-flavor battle pass state and derives tier position and progress from it. Lookups fall
 * back to defaults, so a missing flavor reads as 0 stars and an empty Challenge with no tiers.
 * currentTierIndex feeds getCurrentTier and getPreviousTier, and its result is the index
 * calculateProgress expects.
 */
package tanks.client.lobby.redux.quests

import alternativa.types.currentTimeMillis
import kotlin.math.min
import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum
import projects.tanks.multiplatform.panel.model.challenge.rewarding.Tier

data class Challenges(
    val stars: Map<BattlePassFlavorEnum, Int> = emptyMap(),
    val challenge: Map<BattlePassFlavorEnum, Challenge> = emptyMap(),
    val battlePassPackages: Map<BattlePassFlavorEnum, Long?> = emptyMap(),
    val battlePasses: Set<BattlePassFlavorEnum> = emptySet(),
) {
    fun hasBattlePass(battlePassFlavor: BattlePassFlavorEnum) = battlePasses.contains(battlePassFlavor)

    fun isAnyChallengeActive(): Boolean {
        // A default endTime of 0 never counts as active.
        return challenge.values.any { it.endTime > currentTimeMillis() }
    }

    fun hasChallenge(battlePassFlavor: BattlePassFlavorEnum) = challenge.containsKey(battlePassFlavor)

    fun hasChallenge(version: Int) = challenge.values.any { it.version == version }

    fun getChallenge(battlePassFlavor: BattlePassFlavorEnum) = challenge[battlePassFlavor] ?: Challenge()

    fun getTiers(battlePassFlavor: BattlePassFlavorEnum) = getChallenge(battlePassFlavor).tiers

    inline fun updateChallenge(
        battlePassFlavor: BattlePassFlavorEnum,
        updater: Challenge.(Challenge) -> Challenge,
    ): Challenges {
        // The current or default challenge is passed to updater as receiver and argument; its
        // result replaces the map entry in a new copy.
        return copy(challenge = challenge + (battlePassFlavor to getChallenge(battlePassFlavor).let { it.updater(it) }))
    }

    fun currentTierIndex(battlePassFlavor: BattlePassFlavorEnum): Int {
        val tiers = getTiers(battlePassFlavor)
        if (tiers.isEmpty()) return 0
        // With tier stars 10, 20, 30: 15 stars gives index 1; exactly 20 moves on to 2; 35 finds
        // none and takes the last, 2.
        var index = tiers.indexOfFirst { it.stars >= getStars(battlePassFlavor) }
        if (index == -1) index = tiers.size - 1
        return if (getStars(battlePassFlavor) == tiers[index].stars && index < tiers.size - 1) index + 1 else index
    }

    fun calculateProgress(
        battlePassFlavor: BattlePassFlavorEnum,
        currentIndex: Int,
    ): Double {
        val tiers = getTiers(battlePassFlavor)
        // Tiers 10, 20, 30, index 1 and 15 stars: span 10..20, so 5 of 10 gives 50.0.
        val currentTierMinimum = if (currentIndex == 0) 0 else tiers[currentIndex - 1].stars
        val currentTierMaximum = tiers[currentIndex].stars
        return calculateProgress(getStars(battlePassFlavor) - currentTierMinimum, currentTierMaximum - currentTierMinimum)
    }

    fun getStars(battlePassFlavor: BattlePassFlavorEnum) = stars.getOrElse(battlePassFlavor) { 0 }

    private fun calculateProgress(
        current: Int,
        max: Int,
    ) = calculateProgress(current.toDouble(), max.toDouble())

    private fun calculateProgress(
        current: Double,
        max: Double,
    ) = min(100 / (max / current), 100.0)

    fun getCurrentTier(battlePassFlavor: BattlePassFlavorEnum) = getTiers(battlePassFlavor)[currentTierIndex(battlePassFlavor)]

    fun getPreviousTier(battlePassFlavor: BattlePassFlavorEnum): Tier? {
        val tierIndex = currentTierIndex(battlePassFlavor)
        return if (tierIndex > 0) getTiers(battlePassFlavor)[tierIndex - 1] else null
    }

    fun isChallengesCompleted(
        battlePassFlavor: BattlePassFlavorEnum,
        userStars: Int,
    ): Boolean {
        // Compares against the final tier's star count; last() throws on an empty tier list.
        return userStars >= getTiers(battlePassFlavor).last().stars
    }
}
