/*
 * Receives kit offer info from the server and does not display or store it.
 */
package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.panel.model.kitoffer.KitOfferInfo
import projects.tanks.multiplatform.panel.model.kitoffer.KitOfferModelBase

class KitOfferModel : KitOfferModelBase() {
    override fun showOffer(info: KitOfferInfo) {

    }

}
