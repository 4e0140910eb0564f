/*
 * On object load, records the item's compensation in the shop store. It dispatches
 * InitCompensation with Model.currentObject's id and initParam.indemnitySize as given.
 */
package tanks.client.lobby.models.shop

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import com.minofen.redux.model.ReduxToModelGateway
import kotlin.reflect.KClass
import projects.tanks.multiplatform.panel.model.shop.indemnity.IndemnityModelBase
import tanks.client.lobby.redux.shop.InitCompensation
import tanks.client.lobby.redux.shop.ShopState

class IndemnityModel : IndemnityModelBase(), ObjectLoadListener {

    /**
     * The cast narrows the raw gateway class to ReduxToModelGateway<ShopState> so dispatches are
     * typed against the shop state.
     */
    @Suppress("UNCHECKED_CAST")
    private val gateway: ReduxToModelGateway<ShopState> by ServiceDelegate(
        ReduxToModelGateway::class as KClass<ReduxToModelGateway<ShopState>>,
        null
    )

    override fun objectLoaded() {
        gateway.dispatch(
            InitCompensation(
                itemId = Model.currentObject.id,
                compensation = initParam.indemnitySize
            )
        )
    }
}
