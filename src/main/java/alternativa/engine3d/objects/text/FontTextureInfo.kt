package alternativa.engine3d.objects.text

import alternativa.utils.resources.textures.GLTexture

import android.graphics.RectF

/**
 * Result of atlas generation: the atlas texture, the rectangle for each character and the spacing
 * between characters.
 */
data class FontTextureInfo(
    val texture: GLTexture,
    val boundsMap: Map<Char, RectF>,
    val spacing: Float,
)
