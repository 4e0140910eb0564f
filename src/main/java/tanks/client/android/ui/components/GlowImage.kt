/*
 * Draws an image over a tinted, blurred outer glow of its opaque shape, and can show or hide
 * itself with optional animations. XML attributes set the border, blur radius, glow colour and the
 * two animations at construction. Each draw reuses a glow bitmap cached under cacheId, building it
 * on a miss from the current drawable. Changing the image or the colour drops the cached entry so
 * the next draw builds it again.
 */
package tanks.client.android.ui.components

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import tanks.client.android.ui.resource.BitmapMemoryCache
import tanks.client.ui.components.R

class GlowImage : ImageView {

    constructor(context: Context) : super(context) {
        initializeView(context)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initializeView(context, attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initializeView(context, attrs, defStyleAttr)
    }
    /**
     * Runs after every property initializer, so the defaults below already exist and are then
     * overwritten; with no attrs nothing is read. Assigning blurColor here goes through its
     * setter, clearing the cache and requesting a redraw.
     */
    private fun initializeView(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) {
        attrs ?: return
        context?.obtainStyledAttributes(attrs, R.styleable.glowImageView, defStyleAttr, defStyleRes)?.apply {
            border = getInteger(R.styleable.glowImageView_border, 0)
            blurRadius = getFloat(R.styleable.glowImageView_blurRadius, 0f)
            blurColor = getColor(R.styleable.glowImageView_blurColor, Color.WHITE)
            showAnimation = getResourceId(R.styleable.glowImageView_showAnimation, 0)
            hideAnimation = getResourceId(R.styleable.glowImageView_hideAnimation, 0)
            recycle()
        }
    }

    private val cache: BitmapMemoryCache = BitmapMemoryCache()

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        // Assigned after super, so the resource id becomes the key even if the superclass set it
        // to the view id along the way.
        cacheId = resId
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        // ImageView's constructor sets android:src here, before the cache exists.
        cache?.remove(id)
        cacheId = id
    }

    /**
     * Key for the cached glow bitmap: the view id, or the resource id set by setImageResource. A
     * drawable or bitmap set directly goes back to the view id, whose glow is then drawn anew.
     */
    private var cacheId: Int = id

    private var border: Int = 0
    private var blurRadius: Float = 0f
    var blurColor: Int = Color.WHITE
        set(value) {
            field = value
            // Every cached glow was drawn in the old colour.
            cache.evictAll()
            invalidate()
        }
    var show: Boolean = visibility == View.VISIBLE
        set(value) {
            // Repeating the current value returns early, so no animation restarts; field changes
            // only after the animation and visibility are applied.
            if (value == field) return
            if (value) {
                if (showAnimation != 0) startAnimation(AnimationUtils.loadAnimation(context, showAnimation))
                visibility = View.VISIBLE
            } else {
                if (hideAnimation != 0) startAnimation(AnimationUtils.loadAnimation(context, hideAnimation))
                visibility = View.INVISIBLE
            }
            field = value
        }
    private var showAnimation: Int = 0
    private var hideAnimation: Int = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Padding equal to the border on all sides is reapplied before each measure; a zero border
        // keeps any padding already set.
        border.let {
            if (it > 0) setPadding(it, it, it, it)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null || drawable == null || width == 0 || height == 0) return
        // Drawn at the view's top-left corner; the bitmap is the drawable's intrinsic size plus
        // twice the border, e.g. 64×48 with border 8 gives 80×64.
        canvas.drawBitmap(cache.getOrCreate(cacheId, ::getGlowImage), 0f, 0f, null)
    }

    private fun getGlowImage(): Bitmap =
        blurMaskImage(getBitmap(drawable), blurRadius, border, blurColor)

    private fun getBitmap(drawable: Drawable): Bitmap {
        val canvas = Canvas()
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        canvas.setBitmap(bitmap)
        drawable.draw(canvas)
        return bitmap
    }

    // Draws a blurred outer glow of the source's alpha mask, then the source on top, inside a border of the given size
    fun blurMaskImage(src: Bitmap, radius: Float = 8f, border: Int = radius.toInt() / 2, color: Int = Color.WHITE): Bitmap {
        val output = Bitmap.createBitmap(src.width + 2 * border, src.height + 2 * border, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val maskPaint = Paint()
        maskPaint.maskFilter = BlurMaskFilter(radius, BlurMaskFilter.Blur.OUTER)
        val offset = IntArray(2)
        // extractAlpha returns only the blurred region outside the shape and writes into offset
        // where that mask's top-left lies relative to src; because the blur spreads outward,
        // offset is typically negative.
        val mask = src.extractAlpha(maskPaint, offset)
        val blurPaint = Paint()
        blurPaint.color = color
        // The mask holds only alpha, so blurPaint's colour tints it; glow reaching past the border
        // is clipped at the output's edges.
        canvas.drawBitmap(mask, border.toFloat() + offset[0], border.toFloat() + offset[1], blurPaint)
        mask.recycle()
        canvas.drawBitmap(src, border.toFloat(), border.toFloat(), null)
        return output
    }
}
