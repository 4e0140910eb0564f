/*
 * Builds a Category from a loaded category object and dispatches it to the store: order index,
 * jump-button flag and type come from the init parameters, while name and description come from
 * the object's IDescription adapter.
 */
package tanks.client.lobby.models.shop

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.shopcategory.ShopCategoryModelBase

import tanks.client.html5.lobby.models.garage.description.IDescription
import tanks.client.lobby.redux.shop.Category
import tanks.client.lobby.redux.shop.InitCategory

class ShopCategoryModel: ShopCategoryModelBase(), ObjectLoadListener {
    private val gateway: ReduxToModelGateway<*> by ServiceDelegate(ReduxToModelGateway::class, null)

    override fun objectLoaded() {
        // The category id is the object's own id, carried inside Category rather than passed as a
        // separate action argument as the item models do.
        gateway.dispatch(
            InitCategory(
                Category(
                    currentObject.id,
                    initParam.orderIndex,
                    initParam.withJumpButton,
                    currentObject.adapt(IDescription::class).getName(),
                    currentObject.adapt(IDescription::class).getDescription(),
                    initParam.type
                )
            )
        )
    }
}
