/*
 * Holds an optional preview image resource for a kit, null by default.
 */
package tanks.client.lobby.redux.shop

import alternativa.resources.types.ImageResource

data class SingleItemKit(
    val previewImageUrl: ImageResource? = null
)
