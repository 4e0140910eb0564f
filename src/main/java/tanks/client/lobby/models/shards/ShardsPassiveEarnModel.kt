package tanks.client.lobby.models.shards

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.shards.ShardsPassiveEarnModelBase
import tanks.client.lobby.redux.TOState

/**
 * ShardsPassiveEarnSubscriber reaches the server through this model; the load, unload and timing
 * callbacks here change no state.
 */
class ShardsPassiveEarnModel(
    private val gateway: ReduxToModelGateway<TOState>,
) : ShardsPassiveEarnModelBase(),
    ObjectLoadListener,
    ObjectUnloadListener,
    ObjectLoadPostListener {
    override fun objectLoaded() {
    }

    override fun objectUnloaded() {
    }

    override fun objectLoadedPost() {
    }

    override fun nextUpdateThrough(throughMillis: Long?) {
    }

}
