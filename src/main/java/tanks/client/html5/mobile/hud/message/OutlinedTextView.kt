/*
 * Paints its text twice per draw to give it an outline: first as a stroke in strokeColor, then as
 * a normal fill in the text's own colour. The stroke settings come from XML attributes when
 * strokeColor is set. The isDrawing flag suppresses the redraws that the colour swaps in onDraw
 * would otherwise request.
 */
package tanks.client.html5.mobile.hud.message

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import projects.tanks.battlefield.hud.R

class OutlinedTextView : AppCompatTextView {

    var strokeWidth = 0f
    var strokeColor = 0
    var strokeJoin = Paint.Join.MITER
    var strokeMiter = 0f
    var isDrawing = false

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {

        if (attrs != null) {
            val a =
                context.obtainStyledAttributes(attrs, R.styleable.OutlinedTextView)

            // Attributes are read only when strokeColor is present; width then defaults to 1 px
            // and miter to 10 px, and the join maps 1 to BEVEL, 2 to ROUND, anything else to
            // MITER.
            if (a.hasValue(R.styleable.OutlinedTextView_strokeColor)) {
                val strokeWidth =
                    a.getDimensionPixelSize(R.styleable.OutlinedTextView_strokeWidth, 1)
                        .toFloat()
                val strokeColor = a.getColor(R.styleable.OutlinedTextView_strokeColor, 0)
                val strokeMiter = a.getDimensionPixelSize(R.styleable.OutlinedTextView_strokeMiter, 10).toFloat()
                val style = a.getInt(R.styleable.OutlinedTextView_strokeJoinStyle, 0)
                val strokeJoinStyle = when(style) {
                    1 -> Paint.Join.BEVEL
                    2 -> Paint.Join.ROUND
                    else -> Paint.Join.MITER
                }
                setStroke(strokeWidth, strokeColor, strokeJoinStyle, strokeMiter)
            }

            a.recycle()
        }

    }

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        0
    )

    private fun setStroke(width: Float, color: Int, join: Paint.Join, miter: Float) {
        strokeWidth = width
        strokeColor = color
        strokeJoin = join
        strokeMiter = miter
    }

    /**
     * setTextColor inside onDraw requests invalidation; ignoring it while drawing stops each frame
     * from scheduling another endlessly.
     */
    override fun invalidate() {
        if (!isDrawing) {
            super.invalidate()
        }
    }

    public override fun onDraw(canvas: Canvas) {
        isDrawing = true

        val originalColor = currentTextColor
        val paint = paint

        with(paint) {
            style = Paint.Style.STROKE
            strokeJoin = this@OutlinedTextView.strokeJoin
            strokeMiter = this@OutlinedTextView.strokeMiter
            strokeWidth = this@OutlinedTextView.strokeWidth
        }

        // Stroking first lets the fill pass cover the stroke's inner half, leaving only the outer
        // outline visible.
        setTextColor(strokeColor)
        super.onDraw(canvas)

        with(paint) {
            style = Paint.Style.FILL
        }

        setTextColor(originalColor)
        super.onDraw(canvas)

        isDrawing = false
    }
}
