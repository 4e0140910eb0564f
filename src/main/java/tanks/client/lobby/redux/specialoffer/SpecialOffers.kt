/*
 * Holds at most one special offer, a loaded flag, optional kit data and a preview image; the
 * all-default instance is the empty, unloaded state.
 */
package tanks.client.lobby.redux.specialoffer

import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidOfferKitFullData

data class SpecialOffers(
    val specialOffer: SpecialOffer? = null,
    val isSpecialOffersLoaded: Boolean = false,
    val kitFullData: AndroidOfferKitFullData? = null,
    val painPreview: ImageResource? = null,
)
