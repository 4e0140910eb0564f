/*
 * Copies a loaded item's featuring settings into the shop store as a FeatureItem keyed by the
 * object id: whether it sits in the featuring category, whether it is hidden in its original
 * category, and its position.
 */
package tanks.client.lobby.models.shop

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.featuring.ShopItemFeaturingModelBase

import tanks.client.lobby.redux.shop.FeatureItem
import tanks.client.lobby.redux.shop.InitFeatureItem
import tanks.client.lobby.redux.shop.ShopState

class ShopItemFeaturingModel: ShopItemFeaturingModelBase(), ObjectLoadListener {
    private val gateway: ReduxToModelGateway<ShopState> by ServiceDelegate(ReduxToModelGateway::class, null)

    override fun objectLoaded() {
        val locatedInFeaturingCategory = initParam.locatedInFeaturingCategory
        val hiddenInOriginalCategory = initParam.hiddenInOriginalCategory
        val position = initParam.position
        // The three values go into FeatureItem by position in this order, so swapping the two
        // boolean arguments would still compile but exchange their meaning.
        gateway.dispatch(InitFeatureItem(currentObject.id,
            FeatureItem(
                locatedInFeaturingCategory,
                hiddenInOriginalCategory,
                position
            )))
    }
}
