/*
 * Holds the image resource for each icon, starting empty.
 */
package tanks.client.lobby.redux.icons

import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.icons.Icon

data class IconsState(val icons: Map<Icon, ImageResource> = emptyMap()) {
    /**
     * Returns null for icons not yet set.
     */
    fun getIcon(icon: Icon) = icons[icon]
}
