/*
 * Item view category model whose load hook is registered but does nothing when the object loads.
 */
package tanks.client.lobby.models.garage

import alternativa.client.model.ObjectLoadListener
import projects.tanks.multiplatform.garage.models.item.view.ItemViewCategoryModelBase

class ItemViewCategoryModel : ItemViewCategoryModelBase(), ObjectLoadListener {
    override fun objectLoaded() {

    }
}
