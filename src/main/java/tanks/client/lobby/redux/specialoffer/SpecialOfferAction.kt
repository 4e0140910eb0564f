/*
 * Holds the redux actions, thunks and reducer for one special offer and its lobby banner.
 * SetSpecialOffer stores the offer together with a banner built from its fields. It shows that
 * banner unless the offer has expired and schedules its removal at the end time on the ui handler.
 * OnSpecialOfferLoaded requests shop prices when billing is available and starts a RemoveBanners
 * watcher, which drops the banner once the offer leaves state. reduce applies these actions to
 * SpecialOffers.
 */
package tanks.client.lobby.redux.specialoffer

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.resources.types.ImageResource

import com.minofen.redux.Action
import com.minofen.redux.GameObjectAction
import com.minofen.redux.RState
import com.minofen.redux.ReduxStateWatcher
import com.minofen.redux.Store

import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerType
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidOfferKitFullData

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.banners.Banner
import tanks.client.lobby.redux.banners.BannersActions
import tanks.client.lobby.redux.shop.InitPriceForShopItems
import tanks.client.lobby.redux.shop.MakePayment

object SpecialOfferAction {

    data class SetSpecialOfferApply(val offer: SpecialOffer) : GameObjectAction(offer.itemId)
    object OnSpecialOfferLoadedApply : Action

    data class SetSpecialOffer(val offer: SpecialOffer) : Thunk<Unit>({ store ->
        val banner = Banner(offer.bannerType, offer.order, offer.cooldownTimeInHours)
        /**
         * The stored offer carries the same banner instance that is added below, so a later
         * RemoveBanner can match it.
         */
        val action = SetSpecialOfferApply(offer.copy(banner = banner))
        store.dispatch(action)
        val endTime = offer.endTime
        /**
         * A null endTime means no expiry: the banner is added and no removal is scheduled. A past
         * endTime still stores the offer but adds no banner.
         */
        if (endTime == null || endTime > System.currentTimeMillis()) {
            store.dispatch(BannersActions.AddBanner(banner = banner))
        }
        // Removes the offer and its banner once the offer expires
        endTime?.let { _ ->
            uiHandler.postDelayed(HandlerTask {
                store.dispatch(BannersActions.RemoveBanner(banner))
                // The reducer clears the offer only if the stored offer still has this itemId, so
                // a newer offer set in the meantime is kept.
                store.dispatch(RemoveSpecialOffer(offer.itemId))
            }, endTime - System.currentTimeMillis())
        }
    })

    class OnSpecialOfferLoaded : Thunk<Unit>(
        { store ->
            if (store.state.shop.isBillingAvailable) {
                store.dispatch(
                    InitPriceForShopItems(listOf(store.state.specialOffers.specialOffer?.itemId ?: -1L)) {
                        store.dispatch(OnSpecialOfferLoadedApply)
                    }
                )
                if (store.state.specialOffers.specialOffer != null) {
                    // The watcher is kept in removeBanners so that stop can be called on it later.
                    removeBanners = RemoveBanners(store = store).apply { watch() }
                }
            }
        }
    )

    var removeBanners: RemoveBanners? = null

    data class RemoveSpecialOffer(val offerId: Long) : Action
    data class SetKitFullData(val kitFullData: AndroidOfferKitFullData) : Action
    data class SetPaintPreview(val paintPreview: ImageResource) : Action

    data class SendEventStatisticsOpeningSpecialOffers(val bannerType: AndroidBannerType) : Action

    data class PurchaseOfUpgrades(val itemId: Long) : Action

    class RemoveBanners(val store: Store<TOState>) {

        /**
         * The selector projects the whole state down to the current offer, and onChange receives
         * the new and previous projections.
         */
        val reduxWatcher = ReduxStateWatcher<State, TOState>(
            { store, _ -> State(store.state.specialOffers.specialOffer) },
            this::onChange,
            store
        )

        private fun onChange(state: State, old: State?) {
            // Fires only when an offer is replaced by none, such as after a matching MakePayment
            // or RemoveSpecialOffer. It removes the banner stored on the old offer.
            if (state.specialOffer == null && old?.specialOffer != null) {
                old.specialOffer.banner?.let { store.dispatch(BannersActions.RemoveBanner(it)) }
            }
        }

        fun watch() {
            store.subscribe(reduxWatcher)
            reduxWatcher.watch()
        }

        fun stop() {
            store.unsubscribe(reduxWatcher)
            reduxWatcher.stop()
        }

        data class State(val specialOffer: SpecialOffer?) : RState
    }

    private val uiHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")

    fun reduce(action: Any, offers: SpecialOffers): SpecialOffers =
        when {
            action is SetSpecialOfferApply -> offers.copy(specialOffer = action.offer)
            action is SetKitFullData -> offers.copy(kitFullData = action.kitFullData)
            action is OnSpecialOfferLoadedApply -> offers.copy(isSpecialOffersLoaded = true)
            action is MakePayment -> {
                val itemId = action.itemId
                val specialOffer = offers.specialOffer
                when {
                    // A payment for any other item leaves the offer in place.
                    specialOffer != null && itemId == specialOffer.itemId -> offers.copy(specialOffer = null)
                    else -> offers
                }
            }
            action is RemoveSpecialOffer ->
                if (offers.specialOffer?.itemId == action.offerId) offers.copy(specialOffer = null) else offers
            action is SetPaintPreview -> offers.copy(painPreview = action.paintPreview)
            else -> offers
        }
}
