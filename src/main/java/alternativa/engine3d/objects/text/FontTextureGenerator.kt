/*
 * Builds a glyph atlas for one TextPaint. It measures every character of a fixed alphabet, sizes
 * equal cells from the largest glyph and draws the characters row by row onto a 512x512 bitmap. It
 * records where each one went and passes the bitmap to the texture registry. The result pairs the
 * texture with per-character rectangles and a spacing value based on the width of "I".
 */
package alternativa.engine3d.objects.text

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint

import kotlin.math.max

import tanks.material.paint.TextureResourcesRegistry

object FontTextureGenerator {

    val alphabet: String = buildString {
        ('0'..'9').forEach(::append)
        ('A'..'Z').forEach(::append)
        append('%')
        append('°')
        append('.')
        append(' ')
        ('a'..'z').forEach(::append)
    }

    fun createTextTexture(textureResourcesRegistry: TextureResourcesRegistry, paint: TextPaint): FontTextureInfo {
        val boundsMap = HashMap<Char, RectF>()

        val vertical = Rect()
        // The bounds of "I" set a minimum box for each glyph and the base for spacing.
        paint.getTextBounds("I", 0, 1, vertical)

        val bounds = Rect()

        val size = 512
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        var maxCharWidth = 0.0f
        var maxCharHeight = 0.0f
        alphabet.forEach {
            paint.getTextBounds("$it", 0, 1, bounds)
            maxCharWidth = max(maxCharWidth, bounds.width().toFloat())
            maxCharHeight = max(maxCharHeight, bounds.height().toFloat())
        }

        val padding = 10.0f
        // Every cell is the largest glyph plus 10 pixels, and each glyph is centred inside its
        // cell.
        val charWidth = maxCharWidth + padding
        val charHeight = maxCharHeight + padding

        var offsetX = 0.0f
        var offsetY = 0.0f
        alphabet.forEach {
            paint.getTextBounds("$it", 0, 1, bounds)
            val width = max(vertical.width(), bounds.width()).toFloat()
            val height = max(vertical.height(), bounds.height()).toFloat()
            val deltaH = (charHeight - height) / 2.0f
            val deltaW = (charWidth - width) / 2.0f
            canvas.drawText("$it", offsetX + deltaW, offsetY + charHeight - deltaH, paint)
            // Left and top are divided by the atlas size, while the third and fourth values hold
            // the glyph's pixel width and height plus one.
            boundsMap[it] = RectF((offsetX + deltaW + bounds.left) / size, (offsetY + deltaH) / size, width + 1.0f, height + 1.0f)
            offsetX += charWidth
            // With 40-pixel cells, x runs 0, 40, ..., 440, then wraps because 480 + 40 >= 512,
            // giving 12 cells per row.
            if (offsetX + charWidth >= size) {
                offsetY += charHeight
                offsetX = 0.0f
            }
        }

        val texture = textureResourcesRegistry.get({ bitmap }, false)
        return FontTextureInfo(texture, boundsMap, vertical.width() / 3.0f)
    }
}
