/*
 * Per-flavor challenge record; every field has a default, so Challenges.getChallenge returns a
 * Challenge() with version 0, endTime 0 and no tiers for missing flavors.
 */
package tanks.client.lobby.redux.quests

import alternativa.resources.types.AbstractImageResource
import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum
import projects.tanks.multiplatform.panel.model.challenge.rewarding.Tier

data class Challenge(
    val version: Int = 0,
    val endTime: Long = 0L,
    val tiers: List<Tier> = emptyList(),
    val battlePassFlavor: BattlePassFlavorEnum = BattlePassFlavorEnum.ORDINARY,
    val mainPrizeImage: AbstractImageResource? = null,
    val tierReward: Tier? = null,
)
