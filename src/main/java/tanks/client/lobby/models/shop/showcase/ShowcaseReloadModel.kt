/*
 * Accepts the showcase reload callbacks and ignores all of them, so it keeps no state between
 * them. ShowcaseReloadModelObjectLoaded receives this instance and uses its server to send reload
 * requests. Unlike the other shop models, it takes its gateway through the constructor rather than
 * a service delegate.
 */
package tanks.client.lobby.models.shop.showcase

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.payment.modes.showcase.ShowcaseReloadModelBase

import tanks.client.lobby.redux.TOState

/**
 * Every callback here does nothing. Reload requests reach the server through the subscription in
 * ShowcaseReloadModelObjectLoaded.
 */
class ShowcaseReloadModel(
        private val gateway: ReduxToModelGateway<TOState>
) : ShowcaseReloadModelBase(),
        ObjectLoadListener,
        ObjectUnloadListener {

    override fun cardsLoaded(cardsIds: List<Long>) = Unit

    override fun objectLoaded() = Unit

    override fun objectUnloaded() = Unit

    /**
     * The server's next reload price and free-reload countdown are dropped here, so no shown code
     * stores them.
     */
    override fun updateReloadCondition(nextReloadCoinPrice: Int, timeUntilFreeReloadMs: Int) = Unit
}
