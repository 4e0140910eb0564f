/*
 * Defines the user-state actions and the pure reducer that turns each one into a new User copy.
 * Plain actions are matched in reduce. SetPremiumRemainingSeconds is a thunk that first stores an
 * absolute expiration time, then posts an UpdatePremium to the ui handler so the premium flag is
 * recomputed once that time passes. Rank updates read rankNames from the current state, so rank
 * names need to be set first.
 */
package tanks.client.lobby.redux.user

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.types.currentTimeMillis

import com.minofen.redux.Action

import projects.tanks.multiplatform.panel.model.abonements.ShopAbonementData
import projects.tanks.multiplatform.panel.model.profile.userproperties.UserPropertiesCC
import projects.tanks.multiplatform.users.model.userbattlestatistics.rank.RankBounds

import tanks.client.lobby.redux.Thunk

object UserActions {

  /**
   * Platform handler obtained through ServiceDelegate under "ui"; here it only posts the delayed
   * premium recheck.
   */
  private val handler by ServiceDelegate(PlatformHandler::class, "ui")

  data class UpdateCrystals(val crystal: Int) : Action
  /**
   * Adds to the stored balance, whereas SetCoins overwrites it; a negative value lowers it.
   */
  data class AddCoins(val coins: Int) : Action
  data class SetCoins(val coins: Int) : Action
  data class SetShards(val amount: Int) : Action
  data class AddShards(val delta: Int) : Action
  data class UpdateGearScore(val gearScore: Int) : Action
  data class UpdateUserRating(val userRating: Int) : Action
  data class UpdateUid(val uid: String) : Action
  data class UpdateScore(val score: Int) : Action
  /**
   * The reducer also overwrites score and clamps normalizedRank to rankNames.size: with 30 names,
   * rank 31 gives 30, and with no names any rank gives 0.
   */
  data class UpdateRank(val rank: Int, val score: Int, val bounds: RankBounds) : Action
  /**
   * normalizedRank is computed only by UpdateRank and SetUserPropertiesAction, so names set later
   * do not reclamp an already stored rank.
   */
  data class SetRankNames(val rankNames: List<String>) : Action
  /**
   * Copies the profile fields together; coins, shards, premium, event pass, rank names and cards
   * stay unchanged.
   */
  data class SetUserPropertiesAction(val user: UserPropertiesCC) : Action
  /**
   * Recomputes hasPremium from the stored expiration time without changing that time.
   */
  data class UpdatePremium(val currentTime: Long) : Action
  data class UpdateEventPass(val eventPassEndTime: Long) : Action
  /**
   * Each card ends its remaining time (ms) after currentTime; a card for the same type and category
   * replaces the stored one.
   */
  data class UpdateAbonements(val abonnements: List<ShopAbonementData>, val currentTime: Long = currentTimeMillis()) : Action
  /**
   * hasPremium is true only when currentTime is strictly before expirationTime, e.g. 5000 against
   * 5000 gives false.
   */
  data class SetPremiumExpirationTime(val expirationTime: Long, val currentTime: Long) : Action
  data class SetPremiumRemainingSeconds(val seconds: Int) : Thunk<Unit>({ store ->
    val delay = seconds * 1000L
    /**
     * One timestamp serves both fields, so any positive seconds count sets hasPremium true and
     * zero sets it false.
     */
    val currentTime = currentTimeMillis()
    store.dispatch(SetPremiumExpirationTime(delay + currentTime, currentTime))
    // Re-evaluate the premium flag once the remaining time has elapsed
    handler.postDelayed(HandlerTask { store.dispatch(UpdatePremium(currentTimeMillis())) }, delay)
  })

  /**
   * Returns a new User for known actions and the same instance for anything else, so unrelated
   * actions pass through unchanged.
   */
  fun reduce(action: Any, user: User) = when (action) {
    is UpdateCrystals -> user.copy(crystals = action.crystal)
    is AddCoins -> user.copy(coins = user.coins + action.coins)
    is SetCoins -> user.copy(coins = action.coins)
    is SetShards -> user.copy(shards = action.amount)
    is AddShards -> user.copy(shards = user.shards + action.delta)
    is UpdateUserRating -> user.copy(rating = action.userRating)
    is UpdateUid -> user.copy(uid = action.uid)
    is UpdateScore -> user.copy(score = action.score)
    is UpdateGearScore -> user.copy(gearScore = action.gearScore)
    // The rank name index is clamped to the number of known rank names
    is UpdateRank -> user.copy(rank = action.rank, normalizedRank = minOf(user.rankNames.size, action.rank), rankBounds = action.bounds, score = action.score)
    is SetUserPropertiesAction -> user.copy(id = action.user.id,
                                            crystals = action.user.crystals,
                                            rank = action.user.rank,
                                            gearScore = action.user.gearScore,
                                            rating = action.user.userRating,
                                            score = action.user.score,
                                            rankBounds = action.user.rankBounds,
                                            uid = action.user.uid,
                                            normalizedRank = minOf(user.rankNames.size, action.user.rank))
    is SetPremiumExpirationTime -> user.copy(premiumExpirationTime = action.expirationTime, hasPremium = action.currentTime < action.expirationTime)
    is UpdatePremium -> user.copy(hasPremium = action.currentTime < user.premiumExpirationTime)
    is UpdateEventPass -> user.copy(eventPassEndTime = action.eventPassEndTime)
    is SetRankNames -> user.copy(rankNames = action.rankNames)
    is UpdateAbonements -> user.copy(abonnements = action.abonnements.map { Card(it.bonusType, it.shopCategory, action.currentTime + it.remainingTime) }.toSet() + user.abonnements)
    else -> user
  }
}
