/*
 * Shows the current player's end-of-battle reward: experience, crystals and stars, styled
 * differently depending on whether the player has premium. The constructor lambda maps store state
 * into a State holding this user's reward, summed experience and premium bonus, and crystal
 * totals. onChange then fills lazily resolved views from it. Non-premium players also see ghost
 * stars, a promo of what premium would have paid, and tap targets that open the premium shop.
 */
package tanks.client.html5.mobile.lobby.components.battleresult.rewards

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.minofen.redux.RState

import projects.tanks.multiplatform.battleservice.model.statistics.UserReward
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

import tanks.client.android.ui.extension.setTextColorRes
import tanks.client.android.ui.extension.show
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.statistics.BattleResultActions
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

class BattleRewardWidgetFragment : ConnectedFragment<BattleRewardWidgetFragment.State>(
  { store, _ ->
    val state = store.state
    val myUserId = state.user.id
    val rewards = state.battleResult.rewards
    /**
     * first throws NoSuchElementException when rewards has no entry for the current user id, so
     * this mapping needs the battle result to include this player.
     */
    val myReward = rewards.first { it.userId == myUserId }
    /**
     * Experience is summed over the per-action entries, e.g. actions worth 10.0 and 25.5 give
     * 35.5; the premium bonus below is summed the same way.
     */
    val myXP = rewards.first { it.userId == myUserId }.experiencePremiumBonusByActions
      .fold(0.0) { acc, experiencePremiumBonus ->  acc + experiencePremiumBonus.experience }
    val myPremiumBonus = rewards.first { it.userId == myUserId }.experiencePremiumBonusByActions
      .fold(0.0) { acc, experiencePremiumBonus ->  acc + experiencePremiumBonus.premiumBonus }
    val crystal = BattleResultActions.getCrystalRewardForCurrentUser(rewards, myUserId)
    /**
     * The premium crystal amount is computed by BattleResultActions, which is also told whether
     * the user has premium.
     */
    val crystalPremium = BattleResultActions.getCrystalPremiumRewardForCurrentUser(rewards, myUserId, state.user.hasPremium)
    State(myReward, myXP, myPremiumBonus, crystal, crystalPremium)
  }
) {
  // Supplies the localized title strings used in onChange.
  private val localeService: LocalizationService by ServiceDelegate()

  private val titleView by lazyView<TextView>(R.id.rewards_title)
  private val rewardContentView by lazyView<ViewGroup>(R.id.reward)
  private val xpView by lazyView<TextView>(R.id.xp)
  private val crystalsView by lazyView<TextView>(R.id.crystals)
  private val premiumIconView by lazyView<View>(R.id.premium_icon)
  private val premiumPromoIconView by lazyView<View>(R.id.premium_promo_icon)
  private val buyPremiumView by lazyView<View>(R.id.buy_premium_button)

  private val rewardWithPremiumView by lazyView<ViewGroup>(R.id.reward_with_premium)
  // These child lookups run on first access and search inside the container, so they are only
  // valid once the layout from onCreateView exists.
  private val xpWpView by lazy { rewardWithPremiumView.findViewById<TextView>(R.id.xp_wp_count) }
  private val crystalsWpView by lazy { rewardWithPremiumView.findViewById<TextView>(R.id.crystals_wp_count) }
  private val starsWpView by lazy { rewardWithPremiumView.findViewById<TextView>(R.id.stars_wp_count) }

  private val starsCounter by lazyView<ViewGroup>(R.id.stars_counter_container)
  private val starsCounterView by lazy { starsCounter.findViewById<TextView>(R.id.stars_counter) }

  private val starsGhostCounter by lazyView<ViewGroup>(R.id.stars_ghost_counter_container)
  private val star1GhostView by lazy { starsGhostCounter.findViewById<View>(R.id.star1) }
  private val star2GhostView by lazy { starsGhostCounter.findViewById<View>(R.id.star2) }
  private val star3GhostView by lazy { starsGhostCounter.findViewById<View>(R.id.star3) }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.battle_reward_widget, container, false)
  }

  override fun onChange(state: State, oldState: State?) {
    // The branch reads premium status from the store rather than from State, so it reflects the
    // user's current status at the moment of the change.
    if (store.state.user.hasPremium) {
      show(premiumIconView)
      titleView.text = localeService.getText(R.string.battleresult_battle_reward_with_prem)
      titleView.setTextColorRes(R.color.orange)
      rewardContentView.background = resources.getDrawable(R.drawable.battleresult_rewards_premiun_bg, null)
      // toInt truncates the Double sum, so 35.5 experience plus a 10.0 bonus shows as 45.
      xpView.text = (state.xp + state.xpPremiumBonus).toInt().toString()
      crystalsView.text = (state.crystalPremium).toString()
      showStarsCounter()
    } else {
      titleView.text = localeService.getText(R.string.battleresult_battle_reward_without_prem)
      titleView.setTextColorRes(R.color.white)
      rewardContentView.background = resources.getDrawable(R.drawable.battleresult_rewards_bg, null)
      xpView.text = state.xp.toInt().toString()
      crystalsView.text = (state.crystal).toString()
      showStarsGhostCounter()
      showPremiumPromo()
      shoBuyPremiumButton()
    }
  }

  private fun buyPremium() {
    // Two navigation actions are dispatched in order: first the lobby home, then the shop opened
    // on its premium category.
    store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Home))
    store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(ShopCategoryEnum.PREMIUM)))
  }

  private fun shoBuyPremiumButton() {
    show(buyPremiumView)
    buyPremiumView.setOnClickListener {
      buyPremium()
    }
  }

  // The promo previews the same battle's payout with premium: experience plus bonus, the premium
  // crystal amount, and base plus premium stars; the icon and the panel both open the shop.
  private fun showPremiumPromo() {
    show(premiumPromoIconView)
    premiumPromoIconView.setOnClickListener {
      buyPremium()
    }
    show(rewardWithPremiumView)
    rewardWithPremiumView.setOnClickListener {
      buyPremium()
    }
    xpWpView.text = (state.xp + state.xpPremiumBonus).toInt().toString()
    crystalsWpView.text = (state.crystalPremium).toString()
    // For example, starsReward 2 and starsRewardForPremium 1 show 3.
    starsWpView.text = (state.userReward.starsReward + state.userReward.starsRewardForPremium).toString()
  }

  private fun showStarsCounter() {
    show(starsCounter)
    // Premium players get the plain numeric star count instead of the ghost row.
    starsCounterView.text = state.userReward.starsReward.toString()
  }

  private fun showStarsGhostCounter() {
    show(starsGhostCounter)
    val l = listOf(star1GhostView, star2GhostView, star3GhostView)
    // Only three ghost star views exist, so the count is capped: 5 stars shows all three, 2 shows
    // the first two, and 0 shows none.
    val count = Math.min(state.userReward.starsReward, 3)
    for (i in 0 until count) {
      show(l[i])
    }
  }

  // Built by the constructor lambda; crystal and crystalPremium are whole numbers, while the
  // experience values stay Double until display.
  data class State(val userReward: UserReward, val xp: Double, val xpPremiumBonus: Double, val crystal: Int, val crystalPremium: Int) : RState

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
