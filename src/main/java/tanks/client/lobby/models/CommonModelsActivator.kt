/*
 * Registers one instance each of the shards info, shards passive earn, event goods and icons
 * provider models in the given registry, all four built on the same Redux-to-model gateway over
 * TOState.
 */
package tanks.client.lobby.models

import alternativa.client.registry.ModelRegistry
import com.minofen.redux.model.ReduxToModelGateway
import tanks.client.lobby.models.other.IconsProviderModel
import tanks.client.lobby.models.shards.ShardsInfoModel
import tanks.client.lobby.models.shards.ShardsPassiveEarnModel
import tanks.client.lobby.models.shop.goods.EventGoodsModel
import tanks.client.lobby.redux.TOState

fun commonModelsActivator(modelRegistry: ModelRegistry, gateway: ReduxToModelGateway<TOState>) {
    modelRegistry.add(ShardsInfoModel(gateway))
    modelRegistry.add(ShardsPassiveEarnModel(gateway))
    modelRegistry.add(EventGoodsModel(gateway))
    modelRegistry.add(IconsProviderModel(gateway))
}
