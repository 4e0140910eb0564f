/*
 * Fades this container's children out toward its edges. Each draw renders the children into an
 * offscreen layer, then paints a radial gradient over the padded content area as an alpha mask, so
 * children stay fully visible at the centre and vanish at the gradient radius. The radius is the
 * content height scaled by the XML radius attribute. Turning off gradientEnabled, or hiding the
 * view with GONE, draws the children normally.
 */
package tanks.client.android.ui.layout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import tanks.client.ui.components.R

class RadialGradientLayout : FrameLayout {
    /**
     * Only alpha counts under DST_IN, so the opaque start keeps children fully visible at the
     * centre and the transparent end erases them at the radius.
     */
    private val FADE_COLORS = intArrayOf(Color.BLACK, 0)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val gradientRect = Rect()
    /**
     * Multiplies the content height to get the gradient radius: a content height of 200 with
     * factor 0.5 gives a 100 px radius. It stays 1 when no attributes are given.
     */
    private var radiusFactor = 1F
    var gradientEnabled = true

    constructor(context: Context) : super(context) {
        initializeViews(context, null, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initializeViews(context, attrs, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initializeViews(context, attrs, defStyleAttr, 0)
    }

    private fun initializeViews(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.RadialGradientLayout, defStyleAttr, defStyleRes)
            radiusFactor = array.getFloat(R.styleable.RadialGradientLayout_radius, radiusFactor)
            array.recycle()
        }
        // DST_IN scales the already drawn pixels by the source alpha, which turns the gradient
        // rectangle into a mask.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    @SuppressLint("WrongCall")
    override fun dispatchDraw(canvas: Canvas) {
        if (!gradientEnabled || visibility == View.GONE) {
            super.dispatchDraw(canvas)
        } else {
            val contentHeight: Int = height - paddingTop - paddingBottom
            val contentLeft = paddingLeft
            val contentTop: Int = paddingTop
            val contentRight = width - paddingRight
            val contentBottom: Int = paddingTop + contentHeight
            // The mask covers only the content rectangle, so children drawn into the padding are
            // left unmasked.
            gradientRect.set(contentLeft, contentTop, contentRight, contentBottom)
            // The centre is the midpoint of the content area. With 300x200 content and factor 1,
            // it sits 150 px right of the left padding and 100 px below the top padding, with a
            // 200 px radius. CLAMP carries the transparent end colour past the radius, erasing
            // rectangle corners beyond the circle.
            val shader = RadialGradient(
                    contentLeft + (contentRight - contentLeft) / 2F,
                    contentTop + (contentBottom - contentTop) / 2F,
                    contentHeight * radiusFactor,
                    FADE_COLORS,
                    null,
                    Shader.TileMode.CLAMP
            )
            paint.shader = shader
            val saveFlags = Canvas.HAS_ALPHA_LAYER_SAVE_FLAG or
                    Canvas.MATRIX_SAVE_FLAG or
                    Canvas.CLIP_SAVE_FLAG or
                    Canvas.CLIP_TO_LAYER_SAVE_FLAG or
                    Canvas.FULL_COLOR_LAYER_SAVE_FLAG
            // The layer isolates the children, so DST_IN masks only them and not whatever was
            // drawn beneath this view.
            val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null, saveFlags)
            super.dispatchDraw(canvas)
            // The rectangle is drawn after the children so that they are the destination the mask
            // acts on.
            canvas.drawRect(gradientRect, paint)
            // Restoring composites the masked layer back onto the canvas.
            canvas.restoreToCount(layer)
        }
    }
}
