/*
 * On load, records the object's event goods in the store under the current object id.
 */
package tanks.client.lobby.models.shop.goods

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.shop.goods.EventGoodsModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.EventGoodsAction

class EventGoodsModel(val gateway: ReduxToModelGateway<TOState> ): EventGoodsModelBase(), ObjectLoadListener {
    override fun objectLoaded() {
        // An empty goods list is sent as null, so the store never receives an empty list for an
        // object.
        val eventGoods = if(initParam.goods.isNotEmpty()) initParam.goods else null
        gateway.dispatch(EventGoodsAction.InitEventGoods(Model.currentObject.id, eventGoods))
    }
}
