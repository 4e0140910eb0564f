/*
 * After a money-box shop object has fully loaded, adds it to the money-box shop items in the
 * store, carrying its id together with the type and novelty flag from the init parameters.
 */
package tanks.client.lobby.models.shop

import alternativa.client.model.ObjectLoadPostListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.moneybox.shopitem.MoneyBoxItemModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.moneybox.MoneyBoxActions
import tanks.client.lobby.redux.moneybox.MoneyBoxShopItem

class MoneyBoxItemModel(val gateway: ReduxToModelGateway<TOState>) : MoneyBoxItemModelBase(), ObjectLoadPostListener {
    override fun objectLoadedPost() {
        gateway.dispatch(MoneyBoxActions.AddShopItem(MoneyBoxShopItem(currentObject.id, initParam.type, initParam.novelty)))
    }
}
