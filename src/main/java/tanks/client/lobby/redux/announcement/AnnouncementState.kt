/*
 * An immutable snapshot of the announcement panel, which AnnouncementActions.reduce replaces with
 * copies that change one field for each handled action.
 */
package tanks.client.lobby.redux.announcement

import projects.tanks.multiplatform.panel.model.announcement.AnnouncementItemInfo

import tanks.client.lobby.redux.shop.ShopItem

data class AnnouncementState(
        val isEnabled: Boolean = true,
        val modelLoaded: Boolean = false,
        val items: List<AnnouncementItemInfo> = listOf(),
        val shopItem: ShopItem? = null,
        val currentId: Long = 0,
        val isOpen: Boolean = false
)
