/*
 * Draws one wedge of a ring: the slice from startAngle through sweepAngle with a circle of
 * innerRadius cut out of its middle, plus a tinted icon along the wedge's middle direction.
 * Geometry, tint and icon are read from XML attributes once in init. onSizeChanged creates an
 * offscreen bitmap at the view's size. Each onDraw paints the wedge into that bitmap, erases the
 * inner circle, copies the bitmap to the screen and draws the icon on top. Setting isHighlighting
 * swaps the wedge fill between flat gray and a gradient from the tint to transparent.
 */
package tanks.client.html5.mobile.hud.input.controls.supplies

import alternativa.tanks.models.inventory.SupplyType
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import projects.tanks.battlefield.hud.R
import tanks.client.android.ui.extension.dpToPx

class SupplySector : View {

    var type: SupplyType? = null

    /**
     * Icon size and its inset from the rim are converted from dp to pixels once, when the view is
     * constructed.
     */
    private val ICON_PADDING = 25f.dpToPx()
    private val ICON_WIDTH = 21f.dpToPx()
    private val ICON_HEIGHT = 21f.dpToPx()

    var icon: Drawable? = null
    var outerRadius: Int = 0
    var innerRadius: Int = 0
    /**
     * Start angle in degrees.
     */
    var startAngle: Float = 0.toFloat()
    /**
     * Sweep angle in degrees.
     */
    var sweepAngle: Float = 0.toFloat()

    var sectorColor: Int? = null
    /**
     * Comes from the sectorColor attribute, white by default. It tints the icon and is the opaque
     * end of the highlight gradient.
     */
    private var iconColor: Int = Color.WHITE

    /**
     * Built on the first onDraw and reused afterwards, so its endpoints follow the size and angles
     * seen at that first draw.
     */
    private var selectedGradient: LinearGradient? = null
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    private val bgColor =  ContextCompat.getColor(context, R.color.light_gray_control_color)
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Only a real change swaps mCirclePaint and requests a redraw. Setting the same value again
     * does nothing.
     */
    var isHighlighting: Boolean = false
        set(useSelectPaint) {
            if (useSelectPaint != field) {
                mCirclePaint = if (useSelectPaint) selectedPaint else bgPaint
                invalidate()
            }

            field = useSelectPaint
        }
    private var mCirclePaint: Paint = bgPaint

    /**
     * The wedge is drawn here rather than on the view's canvas, so the CLEAR eraser wipes only
     * this sector's own pixels and not whatever lies under the view.
     */
    private var mCanvas: Canvas? = null
    private var mBitmap: Bitmap? = null
    private var mEraserPaint: Paint = Paint()

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // Load attributes
        val a = context.obtainStyledAttributes(
                attrs, R.styleable.SupplySector, defStyle, 0)

        innerRadius = a.getDimensionPixelSize(R.styleable.SupplySector_innerRadius, innerRadius)
        outerRadius = a.getDimensionPixelSize(R.styleable.SupplySector_outerRadius, outerRadius)
        startAngle = a.getFloat(R.styleable.SupplySector_startAngle, startAngle)
        sweepAngle = a.getFloat(R.styleable.SupplySector_sweepAngle, sweepAngle)
        bgPaint.color = bgColor
        iconColor = a.getColor(R.styleable.SupplySector_sectorColor, Color.WHITE)

        if (a.hasValue(R.styleable.SupplySector_supplyIcon)) {
            icon = a.getDrawable(R.styleable.SupplySector_supplyIcon)
            icon?.callback = this
            // SRC_ATOP keeps the drawable's alpha shape but replaces its colours with iconColor,
            // so the icon renders as a silhouette in the sector colour.
            icon?.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP)
        }

        a.recycle()

        // Set up the sector paint and the paint that cuts out the inner circle
        mCirclePaint = Paint()
        mCirclePaint.isAntiAlias = true
        mCirclePaint.color = bgColor

        mEraserPaint = Paint()
        mEraserPaint.isAntiAlias = true
        mEraserPaint.color = 0x00000000
        // CLEAR sets every covered pixel to fully transparent, whatever the paint colour, which is
        // how the inner hole is punched out.
        mEraserPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The bitmap is rebuilt only when a dimension actually changes, and always at the full
        // view size.
        if(w != oldw || h != oldh){
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            mBitmap?.eraseColor(Color.TRANSPARENT)
            mCanvas= Canvas(mBitmap!!)
        }

        super.onSizeChanged(w, h, oldw, oldh)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val paddingLeft = paddingLeft
        val paddingTop = paddingTop
        val paddingRight = paddingRight
        val paddingBottom = paddingBottom

        val contentWidth = width - paddingLeft - paddingRight
        val contentHeight = (height - paddingTop - paddingBottom).toFloat()

        val centerHeight = contentHeight * 0.5f

        // Gives the wedge's middle direction in radians. For example, startAngle 270 and
        // sweepAngle 90 give 315°, about 5.50 rad, pointing up and right, because Android angles
        // run clockwise from the positive x axis.
        val angle = ((startAngle + sweepAngle * 0.5f) * (Math.PI / 180F).toFloat()).toDouble()

        if(selectedGradient == null) {
            // The gradient starts in iconColor on the circle of radius centerHeight along the
            // middle direction. It ends transparent at (centerHeight, centerHeight), so the
            // highlight fades toward the centre.
            val selectedCircleColorStartPointX = centerHeight + Math.cos(angle).toFloat() * centerHeight
            val selectedCircleColorStartPointY = centerHeight + Math.sin(angle).toFloat() * centerHeight

            selectedGradient = LinearGradient(selectedCircleColorStartPointX, selectedCircleColorStartPointY, centerHeight, centerHeight, iconColor, Color.TRANSPARENT, Shader.TileMode.REPEAT)
            selectedPaint.shader = selectedGradient
        }

        // Wipes the previous frame first, so swapping paints does not leave the old wedge showing
        // through.
        mCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        mCanvas?.drawArc(0f, 0f, contentWidth.toFloat(), contentHeight, startAngle, sweepAngle, true, mCirclePaint)
        // Draws a pie slice over a 2·innerRadius square centred in the content area, using the
        // eraser. Only the ring between innerRadius and the outer oval remains.
        mCanvas?.drawArc(contentWidth.toFloat() * 0.5f - innerRadius, centerHeight - innerRadius, contentWidth.toFloat() * 0.5f + innerRadius, centerHeight + innerRadius, startAngle, sweepAngle, true, mEraserPaint)

        canvas.drawBitmap(mBitmap!!, 0F, 0F, null)

        // The icon centre sits ICON_PADDING inside the rim along the middle direction. Because the
        // negated cosine is subtracted below, the centre lands at (centerHeight +
        // heightPadding·cos, centerHeight + heightPadding·sin). At 315° with heightPadding 60 px,
        // that is about 42 px right of and 42 px above (centerHeight, centerHeight).
        val heightPadding = centerHeight - ICON_PADDING
        val iconXCoordinate = -heightPadding * Math.cos(angle).toFloat()
        val iconYCoordinate = heightPadding * Math.sin(angle).toFloat()

        icon?.let {
            it.setBounds(
                    (centerHeight - iconXCoordinate - ICON_WIDTH * 0.5).toInt(),
                    (centerHeight + iconYCoordinate - ICON_HEIGHT * 0.5).toInt(),
                    (centerHeight - iconXCoordinate + ICON_WIDTH * 0.5).toInt(),
                    (centerHeight + iconYCoordinate + ICON_HEIGHT * 0.5).toInt())
            it.draw(canvas)
        }
    }

}
