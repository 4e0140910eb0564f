/*
 * Keeps one GLTexture per Texture in a map that is never cleared, and builds each one on first
 * request.
 */
package alternativa.tanks.battle.battlemap

import alternativa.utils.resources.textures.GLTexture
import alternativa.utils.resources.textures.TextureParams
import alternativa.utils.texture.Texture

class TextureCache {
    private val cache = mutableMapOf<Texture, GLTexture>()

    fun getGLTexture(texture: Texture, textureParams: TextureParams = defaultTextureParams): GLTexture {
        // The params matter only on the first call for a texture; later calls return the cached
        // resource unchanged.
        return cache.getOrPut(texture) { texture.createResource(textureParams.smooth, textureParams.repeatU, textureParams.transparent) }
    }

    private companion object {
        val defaultTextureParams = TextureParams(true, transparent = true, mipMapping = true, maxMipmapLevel = 6)
    }
}
