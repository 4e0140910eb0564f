/*
 * A HUD element that draws a string using a cached glyph atlas. Its material entry supplies a draw
 * call that does nothing for empty text. Otherwise it fetches the atlas for the current paint,
 * converts position and size into normalized device coordinates and passes them to draw with the
 * colour, alpha and atlas.
 */
package alternativa.engine3d.objects.text

import alternativa.engine3d.objects.HudElement
import alternativa.engine3d.objects.HudMaterialEntry

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint

class TextElement(
    private val fontTextures: FontTexturesRegistry,
    var text: String = "",
    var color: Int = 0xFFFFFF,
    private var textPaint: TextPaint = defaultPaint,
) : HudElement<TextMaterial>() {

    companion object {
        @Deprecated("")
        val defaultPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 40.0f
            color = -1
            style = Paint.Style.FILL
            setShadowLayer(1.0f, 0.0f, 0.0f, -16777216)
            typeface = Typeface.SANS_SERIF
        }
    }

    /**
     * The new paint applies on the next draw, because the draw call looks up the atlas each time
     * it runs.
     */
    fun setTextPaint(textPaint: TextPaint) {
        this.textPaint = textPaint
    }

    override fun createMaterialEntry(): HudMaterialEntry<TextMaterial> {
        val material = TextMaterial()
        return HudMaterialEntry(
            object3D = this,
            hudMaterial = material,
            drawCall = { renderer ->
                if (this@TextElement.text.isNotEmpty()) {
                    val viewportWidth = renderer.viewportWidth
                    val viewportHeight = renderer.viewportHeight
                    val fontTexture = fontTextures.getFontTexture(this@TextElement.textPaint)
                    // Pixel coordinates are scaled to NDC unless already normalized
                    var scaleX = 2.0f
                    val scaleY: Float
                    if (!this@TextElement.useNormalizedCoordinates) {
                        // For a 1920-pixel-wide viewport, x = 960 gives 960 * 2 / 1920 - 1 = 0,
                        // the centre; in normalized mode x = 0.5 also gives 0.
                        scaleX = 2.0f / viewportWidth
                        scaleY = 2.0f / viewportHeight
                    } else {
                        scaleY = 2.0f
                    }
                    // Y is flipped because screen y grows downward and device y grows upward, so y
                    // = 0 maps to 1, the top edge.
                    draw(
                        renderer,
                        deviceX = this@TextElement.x * scaleX - 1.0f,
                        deviceY = 1.0f - this@TextElement.y * scaleY,
                        sizeX = scaleX * this@TextElement.width,
                        sizeY = scaleY * this@TextElement.height,
                        this@TextElement.text,
                        color = this@TextElement.color,
                        alpha = this@TextElement.alpha,
                        fontInfo = fontTexture,
                    )
                }
            },
        )
    }
}
