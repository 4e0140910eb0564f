/*
 * Keeps a card's showcase view current in Redux after its initial load.
 */
package tanks.client.lobby.models.shop.card

import alternativa.ServiceDelegate

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseViewCC
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseViewModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.InitShopCardView

class ShowcaseViewModel : ShowcaseViewModelBase() {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class)

    /**
     * Reuses InitShopCardView, the action ShopCardModel dispatches on load, so later changes go
     * out under the same action and object id as the first view.
     */
    override fun onViewChanged(view: ShowcaseViewCC) {
        gateway.dispatch(InitShopCardView(currentObject.id, view))
    }

}
