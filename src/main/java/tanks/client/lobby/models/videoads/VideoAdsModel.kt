/*
 * Keeps the store's record of whether the server supports video ads in step with the server, and
 * sends ad clicks back to it. The starting support state comes from the init parameters on load,
 * and the enable and disable callbacks can change it later. ClickShow actions reach the server
 * with the placement as text until unload removes the subscription.
 */
package tanks.client.lobby.models.videoads

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.videoads.VideoAdsModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.advertisement.VideoAdvertisementActions

class VideoAdsModel(
        val gateway: ReduxToModelGateway<TOState>
) : VideoAdsModelBase(), ObjectLoadListener, ObjectUnloadListener {
    override fun disable() {
        gateway.dispatch(VideoAdvertisementActions.ServerUnsupported)
    }

    override fun enable() {
        gateway.dispatch(VideoAdvertisementActions.ServerSupported)
    }

    override fun objectLoaded() {
        if (initParam.enable) {
            gateway.dispatch(VideoAdvertisementActions.ServerSupported)
        } else {
            gateway.dispatch(VideoAdvertisementActions.ServerUnsupported)
        }

        gateway.subscribe(this) {
            it.add(VideoAdvertisementActions.ClickShow::class) { action ->
                server.clickShow(action.placement.toString())
            }
        }

    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}
