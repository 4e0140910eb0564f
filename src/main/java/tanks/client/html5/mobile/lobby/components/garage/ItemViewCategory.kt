/*
 * Pairs an item view category with a name string, and data-class equality compares both.
 */
package tanks.client.html5.mobile.lobby.components.garage

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

data class ItemViewCategory(val category: ItemViewCategoryEnum, val name: String)
