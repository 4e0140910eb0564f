/*
 * Implements ShopItemCategory by reading the category object straight from the init parameters on
 * each access, with nothing dispatched to the store.
 */
package tanks.client.lobby.models.shop

import alternativa.client.type.IGameObject

import projects.tanks.multiplatform.panel.model.shop.shopitemcategory.ShopItemCategoryModelBase

class ShopItemCategoryModel: ShopItemCategoryModelBase(), ShopItemCategory {
    override val category: IGameObject
        get() = initParam.category
}
