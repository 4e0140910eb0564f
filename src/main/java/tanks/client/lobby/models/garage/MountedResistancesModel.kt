/*
 * Relays resistance mount, unmount and buy actions from the redux store to the server while the
 * object is loaded. It subscribes on load and unsubscribes on unload. Each handler resolves the
 * resistance id to a loaded object in the current space. Mount and unmount reach the server only
 * when the action's flag asks for it.
 */
package tanks.client.lobby.models.garage

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.garage.models.item.resistance.MountedResistancesModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.GarageApplyResistanceMount
import tanks.client.lobby.redux.garage.GarageApplyResistanceMountOnBuy
import tanks.client.lobby.redux.garage.GarageResistanceUnMount

class MountedResistancesModel(val gateway : ReduxToModelGateway<TOState>): MountedResistancesModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        gateway.subscribe(this) {
            add(GarageApplyResistanceMount::class) { action ->
                if (action.needServerMount) {
                    // This runs only when needServerMount is true; otherwise the action makes no
                    // server call here.
                    val objectId = action.resistance.id
                    // The server gets the slot index from the action together with the resolved
                    // resistance object.
                    server.mount(action.index, Model.currentObject.space.getLoadedObject(objectId))
                }
            }
            add(GarageResistanceUnMount::class) { action ->
                if (action.needServerUnmount) {
                    val objectId = action.resistance.id
                    // Unmount needs no index, only the resolved resistance object.
                    server.unmount(Model.currentObject.space.getLoadedObject(objectId))
                }
            }
            // No flag gates this handler: every buy action is sent with its slot index and
            // currency.
            add(GarageApplyResistanceMountOnBuy::class) { action ->
                val obj = Model.currentObject.space.getLoadedObject(action.resistance.id)
                server.buyResistance(obj, action.index, action.currency)
            }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}
