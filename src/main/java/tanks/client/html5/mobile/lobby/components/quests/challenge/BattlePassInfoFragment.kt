/*
 * Shows the ordinary battle pass offer: a row of reward previews, a count of all rewards, the main
 * prize image and a buy button priced from the shop item. The constructor's lambda maps the store
 * state to a State. onCreateView binds the views and wires the clicks once, and onChange redraws
 * the price, coin icon and reward row on each new State. A coin purchase dispatches a confirmation
 * and a purchase action. The view closes on that click or when billing processing ends, hiding
 * either a banner or a dialog depending on isShownFromBanner.
 */
package tanks.client.html5.mobile.lobby.components.quests.challenge

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import alternativa.resources.types.AbstractImageResource
import alternativa.resources.types.ImageResource
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.minofen.redux.RState
import com.minofen.redux.Store
import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum
import projects.tanks.multiplatform.panel.model.challenge.rewarding.TierItem
import tanks.client.android.ui.animation.AnimatorHelper
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.dialog.types.RewardItem
import tanks.client.html5.mobile.lobby.components.shop.FormatUtils
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.banners.BannersActions
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.RewardDialogItem
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.navigation.ScreenId
import tanks.client.lobby.redux.shop.ChooseItemForPurchaseConfirmation
import tanks.client.lobby.redux.shop.ProcessPurchaseForCoin
import tanks.client.lobby.redux.shop.ShopItem

@SuppressLint("ValidFragment")
class BattlePassInfoFragment(private val isShownFromBanner: Boolean = false) : ConnectedFragment<BattlePassInfoFragment.State>({ storage: Store<TOState>, _ ->
    val tiers = storage.state.challenges.getTiers(BattlePassFlavorEnum.ORDINARY)
    /**
     * Keeps only tiers flagged to show their battle pass item and having one, so the !! cannot
     * meet null here.
     */
    val rewards = tiers.filter { it.needShowBattlePassItem && it.battlePassItem != null }.map { it.battlePassItem!! }
    /**
     * Counts both the battle pass and free items of every tier and drops nulls; e.g. three tiers
     * with both items plus one tier with only a free item gives 7.
     */
    val rewardsCount = tiers.flatMap { listOf(it.battlePassItem, it.freeItem) }.filterNotNull().size
    val shopBattlePassId = storage.state.challenges.battlePassPackages[BattlePassFlavorEnum.ORDINARY]
    /**
     * Null when there is no package id or the shop has no such item; the price text then falls
     * back to the localized buy label.
     */
    val shopBattlePass = storage.state.shop.shopItems.items[shopBattlePassId]

    val battlepassPrice = if (shopBattlePass == null) {
        localeService.getText(R.string.garage_item_buy_button)
    } else {
        if (shopBattlePass.isSellingForCoin) {
            // Coin prices show as a bare integer with no currency name; toInt drops any fraction,
            // e.g. 499.0 gives "499".
            shopBattlePass.price.toInt().toString()
        } else {
            "${shopBattlePass.price} ${FormatUtils.getLocalizedCurrencyName(shopBattlePass.currencyName)}"
        }
    }
    BattlePassInfoFragment.State(
            allRewardsCount = rewardsCount,
            rewards = rewards,
            battlepassPrice = battlepassPrice,
            currentScreen = storage.state.screen.current,
            shopBattlePass = shopBattlePass,
            isBillingProcessing = storage.state.shop.isBillingProcessing,
            isSellingForCoin = shopBattlePass?.isSellingForCoin,
            challengeMainPrizeImg = storage.state.challenges.getChallenge(BattlePassFlavorEnum.ORDINARY).mainPrizeImage
    )
}) {
    companion object {
        /**
         * Used both by the state mapping lambda and by onCreateView.
         */
        private val localeService by ServiceDelegate(LocalizationService::class, null)
    }

    data class State(
            val allRewardsCount: Int,
            val rewards: Collection<TierItem>,
            val battlepassPrice: String,
            val currentScreen: ScreenId,
            val shopBattlePass: ShopItem?,
            val isBillingProcessing: Boolean,
            val isSellingForCoin: Boolean?,
            val challengeMainPrizeImg: AbstractImageResource?
    ): RState

    private lateinit var rewardsTitle: TextView
    private lateinit var rewards: ViewGroup
    private lateinit var battlepassPrice: TextView
    private lateinit var coinIcon: ImageView
    private lateinit var battlepassSeasonRewardShiny: View
    private lateinit var seasonRewardIcon: ImageView
    // Holds the animator's cancel so onDestroyView can stop the infinite rotation.
    private var stopShinyRotation: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.battlepass_info, container, false)
        // The count is formatted into the title only here, so a later change to allRewardsCount
        // does not update the title.
        val text = String.format(localeService.getText(R.string.battlepass_info_rewards_title), state.allRewardsCount)
        rewards = rootView.findViewById(R.id.battlepass_reward_list)
        rewardsTitle = rootView.findViewById(R.id.battlepass_rewards_title)
        rewardsTitle.text = text
        seasonRewardIcon = rootView.findViewById(R.id.battlepass_season_reward_icon)
        // The image loads asynchronously; when there is no main prize image the icon keeps its
        // layout default.
        state.challengeMainPrizeImg?.loadImageFromUIThread {
            seasonRewardIcon.setImageBitmap(it.data)
        }
        battlepassPrice = rootView.findViewById(R.id.battlepass_info_price)
        coinIcon = rootView.findViewById(R.id.battlepass_info_coin_icon)
        battlepassSeasonRewardShiny = rootView.findViewById(R.id.battlepass_reward_shiny)
        // One full turn takes 30000 ms and repeats until cancelled.
        val shinyRotationAnimator = AnimatorHelper.createInfiniteRotationAnimator(battlepassSeasonRewardShiny, 30000)
        shinyRotationAnimator.start()
        stopShinyRotation = { shinyRotationAnimator.cancel() }

        rootView.findViewById<View>(R.id.battlepass_info_buy_button).setOnClickListener {
            // The click does nothing when there is no shop item or the item is not sold for coins.
            state.shopBattlePass?.let { pack ->
                if (pack.isSellingForCoin) {
                    // The balance is read from the live store rather than the mapped State; if it
                    // is too low the user is sent to the coins category of the shop.
                    if (store.state.user.coins >= pack.price) {
                        store.dispatch(ChooseItemForPurchaseConfirmation(pack))
                        // Buys a quantity of 1, logged with the SHOP purchase source.
                        store.dispatch(ProcessPurchaseForCoin(pack, 1, PurchaseSourceCategory.SHOP))
                    } else {
                        store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(ShopCategoryEnum.COINS)))
                    }
                    // Closes after either branch, whether a purchase started or the user was sent
                    // to the shop.
                    close()
                }
            }
        }
        rootView.findViewById<View>(R.id.battlepass_info_more_button).setOnClickListener {
            store.dispatch(DialogActions.Show(DialogType.CHALLENGE_HELP))
        }
        rootView.findViewById<View>(R.id.dialog_close_button).setOnClickListener {
            close()
        }
        return rootView
    }

    private fun close() {
        if (isShownFromBanner) {
            store.dispatch(BannersActions.HideBanner)
        } else {
            store.dispatch(DialogActions.Hide)
        }
    }

    override fun onChange(newState: State, oldState: State?) {
        // Closes only on a change of billing from processing to finished; the first call, with a
        // null oldState, never closes.
        if (oldState != null && oldState.isBillingProcessing && !newState.isBillingProcessing) {
            close()
        }
        battlepassPrice.text = newState.battlepassPrice
        // isSellingForCoin is null when there is no shop item, which hides the icon just as false
        // does.
        coinIcon.visibility = if (newState.isSellingForCoin == true) View.VISIBLE else View.GONE
        // The whole reward row is rebuilt on every change, and each item gets its position i.
        rewards.removeAllViews()
        newState.rewards.forEachIndexed { i, reward ->
            val rewardItem = RewardItem(requireContext(), i, RewardDialogItem.fromResource(reward.preview as ImageResource), R.dimen.dp84)
            rewards.addView(rewardItem)
            rewardItem.requestLayout()
        }
        rewards.requestLayout()
    }

    override fun onDestroyView() {
        // Cancels the rotation before the view goes away; clearing the field means a later call
        // finds nothing to cancel.
        stopShinyRotation?.invoke()
        stopShinyRotation = null
        super.onDestroyView()
    }
}
