/*
 * Shows the shop screen as a redux-connected fragment. Its State is built from the store by
 * newState and handed to onChange together with the previous State, which may be null. When the
 * view is created, the fragment clears the new-item notification and mounts ShopMenuFragment in
 * the menu container. onChange then picks at most one content page for shop_fragments_container,
 * in a fixed priority order. After that, if no dialog is open, it dispatches either the first coin
 * purchase banner or the tier reward dialog. Nothing is done while the shop is not loaded.
 */
package tanks.client.html5.mobile.lobby.components.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.minofen.redux.RState
import com.minofen.redux.Store

import kotlin.reflect.full.isSubclassOf

import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum
import projects.tanks.multiplatform.panel.model.challenge.rewarding.Tier

import tanks.client.android.ui.extension.replace
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.TierRewardDialogActions
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.navigation.ScreenId
import tanks.client.lobby.redux.quests.ChallengesActions
import tanks.client.lobby.redux.section.HideShopNewItemNotification

class ShopFragment : ConnectedFragment<ShopFragment.State>({ store, _ -> newState(store) }) {

    private val shopFragmentsContainer by lazyView<ViewGroup>(R.id.shop_fragments_container)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val shopMenuContainer = requireView().findViewById<FrameLayout>(R.id.shop_menu_container)
        // The menu is mounted here rather than in onChange, so later state changes replace only
        // the content container.
        replace(shopMenuContainer, ShopMenuFragment())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This is dispatched on every view creation, so opening the shop clears the new-item
        // notification.
        store.dispatch(HideShopNewItemNotification)
        return inflater.inflate(R.layout.shop_fragment, container, false)
    }

    override fun onChange(state: State, oldState: State?) {

        // Until shop.isLoaded is true, neither a page nor a dialog is shown, and the container is
        // left as it is.
        if (!state.loadShop) {
            return
        }

        // The first matching branch wins: billing unavailable, then payment processing, then
        // selected item, then shop root. For example, if billing is unavailable and a payment is
        // processing, ShopBillingUnavailableFragment is chosen.
        val currentFragmentsContainerPage: ConnectedFragment<*>? = when {
            state.isBillingUnavailable -> {
                ShopBillingUnavailableFragment()
            }
            state.isPaymentProcessing -> {
                ShopPaymentProcessingFragment()
            }
            // newState makes this non-null only for a ShopItemInfo screen whose id is present in
            // the loaded shop items.
            state.selectShopItemId != null -> {
                ShopItemKitInfoFragment(state.selectShopItemId)
            }
            // The runtime class is tested against NavigationRoot.Shop, so Shop subtypes also
            // match. This includes a ShopItemInfo screen whose item id was not found.
            state.screen::class.isSubclassOf(NavigationRoot.Shop::class) -> {
                // The predicate is true for every history entry that is not a NavigationRoot.Shop.
                store.dispatch(NavigationActions.CleanNavigationHistory {
                    !(it is NavigationRoot.Shop)
                })

                // ShopItemsFragment is created only on the first state, on entry from a non-shop
                // screen, on return from item info, or after a reload. Otherwise the value is
                // null, so the page already shown stays.
                if (oldState == null || oldState.screen !is NavigationRoot.Shop
                        || oldState.selectShopItemId != null || isShopReloaded(state, oldState)) {
                    ShopItemsFragment()
                } else {
                    null
                }
            }
            else -> null
        }

        // A null page means the current content is kept untouched.
        if (currentFragmentsContainerPage != null) {
            replace(shopFragmentsContainer, currentFragmentsContainerPage)
        }

        // At most one dialog is requested per change, and the banner takes precedence over the
        // tier reward. Both are skipped while any dialog is current.
        if (state.isDialogShowed.not()) {
            if (state.needToShowFirstCoinPurchaseBanner) {
                showFirstCoinPurchaseBanner()
            } else if (state.tierRewardInChallenge != null) {
                showRewardForTierDialog()
            }
        }
    }

    private fun showFirstCoinPurchaseBanner() {
        store.dispatch(DialogActions.Show(DialogType.FIRST_COIN_PURCHASE))
    }

    private fun showRewardForTierDialog() {
        // This reads the fragment's state property, not the onChange parameter. The dialog is
        // configured with the tier before it is shown. The ORDINARY challenge reward is then
        // reset; that reward is the value newState copies into tierRewardInChallenge.
        state.tierRewardInChallenge?.let {
            store.dispatch(TierRewardDialogActions.Configure(it))
            store.dispatch(DialogActions.Show(DialogType.TIER_REWARD))
            store.dispatch(ChallengesActions.ResetRewardForDialog(BattlePassFlavorEnum.ORDINARY))
        }
    }

    private fun isShopReloaded(state: State, oldState: State?): Boolean {
        // This is true only on a change from not loaded to loaded. For example, old false and new
        // true gives true. A null oldState gives false.
        return oldState != null && state.loadShop && !oldState.loadShop
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    data class State(
        val loadShop: Boolean,
        val screen: ScreenId,
        val isPaymentProcessing: Boolean,
        val isBillingUnavailable: Boolean,
        val selectShopItemId: Long?,
        val tierRewardInChallenge: Tier?,
        val needToShowFirstCoinPurchaseBanner: Boolean,
        val needToShowFirstCoinPurchaseBonus: Boolean,
        val isDialogShowed: Boolean
    ) : RState

    companion object {
        fun newState(store: Store<TOState>): State {
            val state = store.state
            val shop = state.shop
            val firstPurchaseBonus = state.firstPurchaseBonus
            val screen = state.screen.current

            // The as? cast yields null for any other screen. For example, ShopItemInfo with id 42,
            // when 42 is not in shopItems.items, gives null, and onChange falls through to the
            // shop root branch.
            val selectShopItemId = (screen as? NavigationRoot.Shop.ShopItemInfo).run {
                this?.shopItemId?.let { id ->
                    if (shop.shopItems.items.containsKey(id)) {
                        id
                    } else {
                        null
                    }
                }
            }
            // The banner needs the bonus enabled, no coin purchase yet, the banner not yet shown
            // and its time not expired, and no lobby tutorial in progress.
            val isFirstPurchaseBonusNeedToShow = with(firstPurchaseBonus) {
                isEnabled && !coinPurchased && !coinBannerShowed && !coinBannerShowTimeExpired
            }.and(state.lobbyTutorialState.isTutorialInProgress().not())

            // Billing availability is stored negated. isDialogShowed is true whenever the current
            // dialog is anything other than NONE.
            return State(
                    shop.isLoaded,
                    screen,
                    shop.isPaymentProcessing,
                    !shop.isBillingAvailable,
                    selectShopItemId,
                    state.challenges.getChallenge(BattlePassFlavorEnum.ORDINARY).tierReward,
                    isFirstPurchaseBonusNeedToShow,
                    state.firstPurchaseBonus.needToShowRewardsDialog,
                    state.dialogState.current != DialogType.NONE
            )
        }
    }
}
