/*
 * Dispatches two Redux actions for a loaded lootbox-and-paint shop object, both keyed by its id:
 * first a single-item kit entry with default SingleItemKit contents, then a lootbox-and-paint
 * entry built from the init parameters' crystal count, lootbox count and the two previews.
 */
package tanks.client.lobby.models.shop

import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.lootboxandpaintkit.LootboxAndPaintModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.InitLootBoxAndPaint
import tanks.client.lobby.redux.shop.InitSingleItemKit
import tanks.client.lobby.redux.shop.LootBoxAndPain
import tanks.client.lobby.redux.shop.SingleItemKit

class LootboxAndPaintModel(val gateway: ReduxToModelGateway<TOState>): LootboxAndPaintModelBase(), ObjectLoadListener {
    override fun objectLoaded() {
        gateway.dispatch(InitSingleItemKit(currentObject.id, SingleItemKit()))
        gateway.dispatch(InitLootBoxAndPaint(
            currentObject.id, LootBoxAndPain(initParam.crystalCount, initParam.lootboxCount, initParam.lootBoxPreview, initParam.paintPreview)
        ))
    }
}
