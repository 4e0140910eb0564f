/*
 * Declares access to a static or multiframe coloring texture, plus whether it is animated.
 */
package tanks.client.html5.lobby.models.garage.coloring

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.TextureResource

interface IColoring {
    fun isAnimated(): Boolean
    fun getAnimatedColoring(): MultiframeTextureResource
    fun getColoring(): TextureResource
}
