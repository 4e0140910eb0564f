/*
 * Receives server notices that an item was added, with base id, category and an optional parent id
 * and category, and takes no action on them.
 */
package tanks.client.lobby.models.lobby

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.panel.model.itemnotificaton.ItemNotificationModelBase

import tanks.client.lobby.redux.TOState

class ItemNotificationModel(
        private val gateway: ReduxToModelGateway<TOState>
) : ItemNotificationModelBase() {
    override fun added(itemBaseId: Long, category: ItemCategoryEnum, parentId: Long?, parentCategory: ItemCategoryEnum?) {
    }

}
