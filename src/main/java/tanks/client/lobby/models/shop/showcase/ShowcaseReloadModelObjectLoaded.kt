package tanks.client.lobby.models.shop.showcase

import com.minofen.redux.model.ModelSubscription

import tanks.client.lobby.redux.shop.ShowcaseReloadActions

/** Forwards showcase reload requests to the server with their coin price. */
class ShowcaseReloadModelObjectLoaded (private val model: ShowcaseReloadModel) : (ModelSubscription) -> Unit {

    override fun invoke(subscription: ModelSubscription) {
        // Runs for every ReloadShowcase action; the coin price is sent unchecked.
        subscription.add(ShowcaseReloadActions.ReloadShowcase::class) {
            model.server.reload(it.coinPrice)
        }
    }

}
