/*
 * User is an immutable snapshot of the user's currencies, rank, uid, premium and subscriptions,
 * with a default for every field. Because Card equality ignores endTime, abonnements holds at most
 * one card per type and category.
 */
package tanks.client.lobby.redux.user

import alternativa.types.currentTimeMillis
import projects.tanks.multiplatform.users.model.userbattlestatistics.rank.RankBounds

data class User(
        val id: Long = 0,
        val crystals: Int = 0,
        val coins: Int = 0,
        val shards: Int = 0,
        val rank: Int = 1,
        val rankBounds: RankBounds = RankBounds(0, 0),
        val score: Int = 0,
        val gearScore: Int = 0,
        val rating: Int = 0,
        val uid: String = "",
        val premiumExpirationTime: Long = 0,
        val hasPremium: Boolean = false,
        val rankNames: List<String> = listOf(),
        val normalizedRank: Int = 1,
        val abonnements: Set<Card> = emptySet(),
        val eventPassEndTime: Long = 0,
) {
  /**
   * Recomputed against the clock on each read, so it turns false once eventPassEndTime passes.
   */
  val hasEventPass get() = eventPassEndTime > currentTimeMillis()
}
