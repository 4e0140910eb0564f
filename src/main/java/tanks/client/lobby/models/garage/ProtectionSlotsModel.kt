/*
 * On load it seeds the redux store with slot prices and unlocked slots from the init parameters.
 * It then subscribes so that buy-slot actions become server unlock requests. The subscription is
 * removed on unload.
 */
package tanks.client.lobby.models.garage

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.garage.models.protectionslots.ProtectionSlotsModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.BuyProtectionSlot
import tanks.client.lobby.redux.garage.InitProtectionSlots

class ProtectionSlotsModel(private val gateway: ReduxToModelGateway<TOState>): ProtectionSlotsModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        initParam.run {
            // Both values are passed unchanged from initParam into the store action.
            gateway.dispatch(InitProtectionSlots(prices, unlockedSlots))
        }
        gateway.subscribe(this) {
            // The slot number goes from the action straight to the server without any local check.
            add(BuyProtectionSlot::class) { action -> server.unlockSlot(action.slotToUnlock) }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}
