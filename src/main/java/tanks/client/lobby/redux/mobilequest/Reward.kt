/*
 * Reward for a quest step, where every field has a default except the preview image, which callers
 * must supply.
 */
package tanks.client.lobby.redux.mobilequest

import alternativa.resources.types.ImageResource

data class Reward(
    val step: Int = 0,
    val count: Int = 0,
    val name: String = "",
    val hint: String = "",
    val preview: ImageResource
)
