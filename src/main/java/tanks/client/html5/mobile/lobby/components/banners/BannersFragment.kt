/*
 * Shows at most one promotional banner on the lobby home screen, driven entirely by store state.
 * The constructor lambda condenses the store into State: the banner picked for display, whether
 * special offers are loaded, and a gate saying whether a banner may appear now. onChange clears
 * the displayed banner when state drops it, then, if the gate allows and offers are loaded, either
 * asks the store for the next banner or places a child fragment for the current banner's type into
 * the container.
 */
package tanks.client.html5.mobile.lobby.components.banners

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.minofen.redux.RState
import com.minofen.redux.Store

import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerType

import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.replace
import tanks.client.android.ui.extension.show
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.banners.specialoffers.KitFullFragment
import tanks.client.html5.mobile.lobby.components.banners.specialoffers.MediumTimePackFragment
import tanks.client.html5.mobile.lobby.components.banners.specialoffers.ProgressPackFragment
import tanks.client.html5.mobile.lobby.components.banners.specialoffers.StarterPackFragment
import tanks.client.html5.mobile.lobby.components.quests.challenge.BattlePassInfoFragment
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.banners.Banner
import tanks.client.lobby.redux.banners.BannersActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.navigation.NavigationRoot

class BannersFragment : ConnectedFragment<BannersFragment.State>(
    { store: Store<TOState>, oldState: State? ->
        val state = store.state
        /**
         * True only on the home screen with no dialog open, the EULA accepted, no tutorial
         * running, no card special offer selected and no pending notifications-settings dialog; a
         * single failing condition blocks new banners.
         */
        val canShowBanner = state.screen.current == NavigationRoot.Lobby.Home && state.dialogState.current == DialogType.NONE && state.eula.alreadyAccepted &&
                !state.lobbyTutorialState.isTutorialInProgress() && state.cardSpecialOffer.currentItemId == null && !state.settings.notificationsSettings.needShowDialog()
        State(
            banner = store.state.bannerOnMainScreenState.bannerForDisplay,
            isSpecialOffersLoaded = store.state.specialOffers.isSpecialOffersLoaded,
            canShowBanner = canShowBanner
        )
    }
) {
    private val bannerContainer: FrameLayout by lazyView(R.id.banner_container)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Starts hidden, so nothing is visible until addBanner has placed a child fragment.
        return inflater.inflate(R.layout.banners_fragment, container, false).apply {
            nonDisplay()
        }
    }

    override fun onChange(state: State, oldState: State?) {
        // Runs before the gate check, so a banner removed from state is reported and hidden even
        // while canShowBanner is false.
        if (state.banner == null) {
            removeBanner(oldState?.banner)
        }

        if (!state.canShowBanner) return

        when {
            // With no banner chosen, the store is asked for one; if it then sets bannerForDisplay,
            // the next onChange takes the branch below. While offers are still loading, neither
            // branch runs.
            state.isSpecialOffersLoaded && state.banner == null -> store.dispatch(BannersActions.ShowNextBanner())
            state.isSpecialOffersLoaded && (state.banner != null) -> addBanner(state.banner)
        }
    }

    private fun addBanner(banner: Banner) {
        // Banner types not listed map to null, which leaves the container unchanged and the view
        // hidden.
        val fragment: ConnectedFragment<*>? = when (banner.type) {
            AndroidBannerType.BATTLE_PASS -> BattlePassInfoFragment(true)
            AndroidBannerType.BEGINNER_STARTER_PACK -> StarterPackFragment(true)
            AndroidBannerType.MEDIUM_TIME_PACK -> MediumTimePackFragment(true)
            AndroidBannerType.PROGRESS_OFFER -> ProgressPackFragment(true)
            AndroidBannerType.KIT_FULL_OFFER -> KitFullFragment(true)
            else -> null
        }
        fragment?.let {
            replace(bannerContainer, it)
            this@BannersFragment.view?.show()
        }
    }

    private fun removeBanner(banner: Banner?) {
        // Reports the type of the banner displayed in the previous state; with no previous banner
        // it only hides and empties the container.
        banner?.let { store.dispatch(BannersActions.BannerWasShown(it.type)) }
        view?.nonDisplay()
        bannerContainer.removeAllViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    data class State(
        val banner: Banner?,
        val isSpecialOffersLoaded: Boolean,
        val canShowBanner: Boolean
    ) : RState
}
