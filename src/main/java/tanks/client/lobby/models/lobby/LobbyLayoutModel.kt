/*
 * Turns lobby Redux actions into server calls that switch the lobby layout. On object load it
 * registers one handler per action class through the gateway, and each handler invokes exactly one
 * server method. On unload it removes the registration keyed by this same instance. The handlers
 * therefore exist only between load and unload.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.commons.models.layout.LayoutState
import projects.tanks.multiplatform.commons.models.layout.LobbyLayoutModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.select.BattleSelectAction
import tanks.client.lobby.redux.battle.statistics.BattleStatisticsAction
import tanks.client.lobby.redux.garage.LoadGarageItemsRequest

class LobbyLayoutModel(private val gateway: ReduxToModelGateway<TOState>) : LobbyLayoutModelBase(), ObjectLoadListener, ObjectUnloadListener {
    override fun objectLoaded() {
        gateway.subscribe(this) {
            add(BattleStatisticsAction.ExitFromBattle::class) {
                // Leaving the battle statistics screen sends MATCHMAKING as the layout to switch
                // to.
                server.exitFromBattle(LayoutState.MATCHMAKING)
            }
            add(LoadGarageItemsRequest::class) {
                server.showGarage()
            }
            add(BattleStatisticsAction.ReturnToBattle::class) {
                server.returnToBattle()
            }
            add(BattleSelectAction.Load::class) {
                server.showBattleSelect()
            }
            add(BattleSelectAction.Unload::class) {
                // Unloading battle select has no hide call of its own; it asks the server for the
                // matchmaking layout instead.
                server.showMatchmaking()
            }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }

}
