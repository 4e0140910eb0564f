/*
 * Bridges the Redux store to the server for fitting garage items: while the object is loaded, each
 * GaragePaintFit action triggers server.fit(), and unloading removes the subscription so later
 * actions no longer reach the server.
 */
package tanks.client.lobby.models.g2

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.garage.models.item.fitting.ItemFittingModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.GaragePaintFit

class ItemFittingModel(private val gateway: ReduxToModelGateway<TOState>) : ItemFittingModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        gateway.subscribeObject(this) {
            +GaragePaintFit::class {
                server.fit()
            }
        }
    }
    override fun objectUnloaded() {
       gateway.unsubscribeObject(this)
    }

}
