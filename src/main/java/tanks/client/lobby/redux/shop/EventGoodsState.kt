/*
 * State mapping item ids to their event goods lists, empty by default.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData

data class EventGoodsState(
    val eventGoods: Map<Long, List<GoodsInfoData>> = emptyMap()
)
