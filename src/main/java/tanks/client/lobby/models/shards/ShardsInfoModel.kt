/*
 * Mirrors the player's shard balance into the Redux store. On object load it dispatches
 * initParam.amount as the starting value, and each changeBy call dispatches only the delta, not a
 * new total.
 */
package tanks.client.lobby.models.shards

import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.shards.ShardsInfoModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.user.UserActions

class ShardsInfoModel(
    private val gateway: ReduxToModelGateway<TOState>
) : ShardsInfoModelBase(), ObjectLoadListener {

    override fun objectLoaded() {
        gateway.dispatch(UserActions.SetShards(initParam.amount))
    }

    override fun changeBy(delta: Int) {
        gateway.dispatch(UserActions.AddShards(delta))
    }
}
