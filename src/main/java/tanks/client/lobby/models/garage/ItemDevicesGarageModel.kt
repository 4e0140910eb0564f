/*
 * Relays garage device actions from the redux store to the server while the object is loaded. On
 * load it subscribes for insert, remove and buy actions, and on unload it drops that subscription.
 * Insert and buy look up the device id in the current space before calling the server.
 */
package tanks.client.lobby.models.garage

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.garage.models.item.device.ItemDevicesGarageModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.item.device.GarageBuyDeviceOnServer
import tanks.client.lobby.redux.garage.item.device.GarageInsertDevice
import tanks.client.lobby.redux.garage.item.device.GarageRemoveDevice

class ItemDevicesGarageModel(private val gateway : ReduxToModelGateway<TOState>): ItemDevicesGarageModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        gateway.subscribeObject(this) {
            // If the device id has no object in the current space, the insert is dropped without a
            // server call.
            add(GarageInsertDevice::class) { action -> Model.currentObject.space.getObject(action.device.id)?.let { server.insertDevice(it) } }
            add(GarageRemoveDevice::class) { server.removeDevice() }
            // Buying also passes the action's currency, and an id with no object is ignored.
            add(GarageBuyDeviceOnServer::class) { action -> Model.currentObject.space.getObject(action.device.id)?.let { server.buyDevice(it, action.currency) } }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribeObject(this)
    }


}
