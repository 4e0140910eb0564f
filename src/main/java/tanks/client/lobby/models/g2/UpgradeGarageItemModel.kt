/*
 * Forwards garage upgrade requests from the Redux store to the server. The gateway subscription
 * opened on load turns each GarageUpgradeItemAction into a server upgrade call paid in CRY, and is
 * dropped on unload.
 */
package tanks.client.lobby.models.g2

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum
import projects.tanks.multiplatform.garage.models.garage.upgrade.UpgradeGarageItemModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.GarageUpgradeItemAction

class UpgradeGarageItemModel(private val gateway: ReduxToModelGateway<TOState>) : UpgradeGarageItemModelBase(), ObjectLoadListener, ObjectUnloadListener {
    override fun objectLoaded() {
        gateway.subscribe(this){
            +GarageUpgradeItemAction::class{ action ->
                val itemObject = Model.currentObject.space.getObject(action.item.id)!!
                server.upgradeItem(itemObject, action.expectedPrice, GameCurrencyEnum.CRY)
            }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }

    override fun itemAlreadyUpgraded(expectedPrice: Int) {

    }

}
