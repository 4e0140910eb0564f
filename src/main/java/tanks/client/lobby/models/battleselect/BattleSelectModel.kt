/*
 * Passes the battle list's lifecycle into the Redux store. When the server reports that the
 * battle-items packet has joined, the store is told the list is loaded. When the object unloads,
 * the store is told it is unloaded. Selecting an item does nothing here.
 */
package tanks.client.lobby.models.battleselect

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.type.IGameObject

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.battleselect.model.battleselect.BattleSelectModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.select.BattleSelectAction

class BattleSelectModel : BattleSelectModelBase(), ObjectUnloadListener {
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    override fun select(item: IGameObject) {
    }

    override fun battleItemsPacketJoinSuccess() {
        gateway.dispatch(BattleSelectAction.Loaded)
    }

    override fun objectUnloaded() {
        gateway.dispatch(BattleSelectAction.Unloaded)
    }
}
