/*
 * Caches one glyph atlas per TextPaint. On first request it builds the atlas through
 * FontTextureGenerator and a texture registry owned by this instance, and it lazily creates a bold
 * paint from a bundled font.
 */
package alternativa.engine3d.objects.text

import alternativa.engine3d.R

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint

import androidx.core.content.res.ResourcesCompat

import tanks.material.paint.TextureResourcesRegistry

class FontTexturesRegistry(
    private val context: Context,
) {

    private val textureResourcesRegistry = TextureResourcesRegistry()
    /**
     * Entries are never removed, so each distinct paint keeps its atlas for the lifetime of this
     * registry.
     */
    private val registry = HashMap<TextPaint, FontTextureInfo>()

    fun getFontTexture(paint: TextPaint): FontTextureInfo {
        var fontTextureInfo = registry[paint]
        if (fontTextureInfo == null) {
            fontTextureInfo = FontTextureGenerator.createTextTexture(textureResourcesRegistry, paint)
            registry[paint] = fontTextureInfo
        }
        return fontTextureInfo
    }

    val openSansBoldPaint: TextPaint by lazy(::createOpenSansBoldPaint)

    private fun createOpenSansBoldPaint(): TextPaint {
        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 40.0f
            // -1 is opaque white and the shadow colour -16777216 is opaque black.
            color = -1
            style = Paint.Style.FILL
            setShadowLayer(1.0f, 0.0f, 0.0f, -16777216)
            typeface = loadFont()
        }
        return paint
    }

    private fun loadFont(): Typeface {
        // An exception or a null result from loading falls back to the default typeface.
        val font = runCatching {
            ResourcesCompat.getFont(context, R.font.opensans_bold)
        }.getOrDefault(Typeface.DEFAULT) ?: Typeface.DEFAULT
        return font
    }
}
