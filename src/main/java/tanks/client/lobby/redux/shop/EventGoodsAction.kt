/*
 * Defines the event goods action and its pure reducer. InitEventGoods sets or clears the goods
 * list stored under an item id, and any other action returns the state unchanged.
 */
package tanks.client.lobby.redux.shop

import com.minofen.redux.Action

import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData

object EventGoodsAction {

    data class InitEventGoods(
        val itemId: Long,
        val goods: List<GoodsInfoData>?
    ) : Action

    fun reducer(action: Any, state: EventGoodsState): EventGoodsState = when (action) {
        is InitEventGoods -> {
            // Null goods drop the id's entry, doing nothing if it is absent; any non-null list,
            // even an empty one, replaces the earlier list.
            if (action.goods == null) state.copy(eventGoods = state.eventGoods - action.itemId)
            else state.copy(eventGoods = state.eventGoods + (action.itemId to action.goods))
        }
        else -> state
    }
}
