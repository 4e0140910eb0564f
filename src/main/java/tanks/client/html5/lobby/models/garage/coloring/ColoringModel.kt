/*
 * Serves coloring textures from initParam through IColoring: isAnimated reports whether an
 * animated texture is present, and each getter throws RuntimeException when its texture is null.
 */
package tanks.client.html5.lobby.models.garage.coloring

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.TextureResource

import projects.tanks.multiplatform.commons.models.coloring.ColoringModelBase

class ColoringModel: ColoringModelBase(), IColoring {
    override fun isAnimated(): Boolean {
        return (initParam.animatedColoring != null)
    }

    /**
     * Check isAnimated first, since a coloring with only a static texture makes this throw.
     */
    override fun getAnimatedColoring(): MultiframeTextureResource {
        return initParam.animatedColoring ?: throw RuntimeException("No animated texture")
    }

    override fun getColoring(): TextureResource {
        return initParam.coloring ?: throw RuntimeException("Texture not found")
    }
}
