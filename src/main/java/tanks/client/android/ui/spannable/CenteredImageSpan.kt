/*
 * Draws a drawable inline in text, sized to the height of a digit in the current paint times zoom
 * and centred vertically in the line. getSize reports the scaled width so layout reserves room for
 * the image. draw then resizes the drawable's bounds with the same calculation, translates the
 * canvas to the line's centre and paints it there.
 */
package tanks.client.android.ui.spannable

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan

class CenteredImageSpan(
    @JvmField val image: Drawable,
    @JvmField val zoom: Float = 1.0f
) : DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {

    /**
     * Width example: a digit 20 px tall with zoom 1.5 gives height 30, so a 64×32 drawable scales
     * to width 60. Letter spacing is truncated to an Int before it is added once per side.
     * fontMetricsInt is left untouched, so the line height does not change.
     */
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fontMetricsInt: Paint.FontMetricsInt?): Int {
        val imageHeight = calculateNewImageHeight(paint)
        val newWidth = (calculateNewImageWidth(image, imageHeight)).toInt()
        return newWidth + paint.letterSpacing.toInt() * 2
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        resizeDrawable(image, paint)
        // Saving and restoring keeps the translation from affecting text drawn after the span.
        canvas.save()
        val newX = x
        // Vertically centre the image within the line
        val newY = top + (bottom - top - image.bounds.height()) / 2f
        canvas.translate(newX, newY)
        image.draw(canvas)
        canvas.restore()
    }

    override fun getDrawable(): Drawable {
        return image
    }

    private fun resizeDrawable(image: Drawable, paint: Paint) {
        val rect = image.bounds
        val newImageHeight = calculateNewImageHeight(paint)
        val newImageWidth = calculateNewImageWidth(image, newImageHeight)
        val x1 = rect.left
        val y1 = rect.top
        val x2 = newImageWidth.toInt() + rect.left
        val y2 = newImageHeight.toInt() + rect.top
        image.setBounds(x1, y1, x2, y2)
    }

    // Height of a digit in the current paint, scaled by zoom
    private fun calculateNewImageHeight(paint: Paint): Float {
        val textBounds = Rect()
        paint.getTextBounds("0", 0, 1, textBounds)
        return (textBounds.height() * zoom)
    }

    private fun calculateNewImageWidth(image: Drawable, newHeight: Float): Float {
        val intrinsicWidth = image.intrinsicWidth
        val intrinsicHeight = image.intrinsicHeight
        return intrinsicWidth * (newHeight / intrinsicHeight)
    }

}
