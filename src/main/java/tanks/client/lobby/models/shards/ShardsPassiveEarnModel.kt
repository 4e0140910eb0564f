package tanks.client.lobby.models.shards

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.shards.ShardsPassiveEarnModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shards.ShardsPassiveEarnActions

/**
 * ShardsPassiveEarnSubscriber reaches the server through this model while its object is loaded; the
 * earning period and the time of the next update go to the store.
 */
class ShardsPassiveEarnModel(
    private val gateway: ReduxToModelGateway<TOState>,
) : ShardsPassiveEarnModelBase(),
    ObjectLoadListener,
    ObjectUnloadListener,
    ObjectLoadPostListener {
    override fun objectLoaded() {
        gateway.dispatch(ShardsPassiveEarnActions.SetConfiguration(initParam.passiveEarnEverySeconds))
        gateway.subscribe(this) { ShardsPassiveEarnSubscriber(this@ShardsPassiveEarnModel)(it) }
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }

    override fun objectLoadedPost() {
    }

    override fun nextUpdateThrough(throughMillis: Long?) {
        gateway.dispatch(ShardsPassiveEarnActions.SetNextUpdateThrough(throughMillis))
    }

}
