/*
 * Adds each map to the Redux store when its game object loads, sending the object's init
 * parameters as a new map entry; this class has no unload handler.
 */
package tanks.client.lobby.models.battleselect

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.battleselect.model.map.MapInfoModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.select.MapsAction

class MapInfoModel : MapInfoModelBase(), ObjectLoadListener {
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    override fun objectLoaded() {
        gateway.dispatch(MapsAction.AddMap(this.initParam))
    }
}
