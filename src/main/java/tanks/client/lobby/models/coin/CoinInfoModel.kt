/*
 * Mirrors the coin balance in the Redux store. The full balance is set on load, and each later
 * change arrives as a delta that is dispatched to be added.
 */
package tanks.client.lobby.models.coin

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.coin.CoinInfoModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.user.UserActions

class CoinInfoModel : CoinInfoModelBase(), ObjectLoadListener {
    /**
     * The gateway is looked up through ServiceDelegate instead of being passed to the constructor.
     */
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    override fun objectLoaded() {
        gateway.dispatch(UserActions.SetCoins(initParam.coins))
    }

    override fun changeBy(delta: Int) {
        gateway.dispatch(UserActions.AddCoins(delta))
    }
}
