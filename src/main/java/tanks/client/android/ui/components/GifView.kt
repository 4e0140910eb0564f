/*
 * Plays a GIF from a raw resource using android.graphics.Movie, stretched to the view's measured
 * size. Setting src decodes the stream at once, and onMeasure turns the measured size into x and y
 * scale factors. onDraw picks the frame from elapsed uptime and then invalidates itself, so
 * drawing repeats.
 */
package tanks.client.android.ui.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Movie
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View

import tanks.client.ui.components.R

/**
 * An animated GIF view.
 */
class GifView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /** Returns the GIF resource ID.  */
    /** Sets the resource ID of the GIF to render.  */
    var src: Int = 0
        set(value) {
            field = value
            mMovie = null
            if (value != 0) {
                // use closes the raw resource stream once decoding finishes.
                mMovie = context.resources.openRawResource(src).use { Movie.decodeStream(it) }
            }
        }

    private var mMovie: Movie? = null
    private var movieStart: Long = 0
    private var mMeasuredMovieWidth: Float = 1f
    private var mMeasuredMovieHeight: Float = 1f

    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.GifView)
            src = a.getResourceId(R.styleable.GifView_src, 0)
            a.recycle()
        }

        // Always render onto a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (mMovie == null) {
            return
        }
        // Width and height scale separately, so the aspect ratio is not kept: a 300 by 100 px view
        // over a 100 by 100 GIF gives factors 3.0 and 1.0.
        mMeasuredMovieWidth = MeasureSpec.getSize(widthMeasureSpec) / mMovie!!.width().toFloat()
        mMeasuredMovieHeight = MeasureSpec.getSize(heightMeasureSpec) / mMovie!!.height().toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(Color.TRANSPARENT)
        super.onDraw(canvas)
        val movie = mMovie ?: return

        val now = SystemClock.uptimeMillis()
        if (movieStart == 0L) { // first time
            movieStart = now
        }

        val duration = movie.duration()
        // Static GIFs report no duration; they only have a first frame
        movie.setTime(if (duration == 0) 0 else ((now - movieStart) % duration).toInt())

        canvas.save()
        canvas.scale(mMeasuredMovieWidth, mMeasuredMovieHeight)
        movie.draw(canvas, 0f, 0f)
        canvas.restore()
        invalidate()
    }
}
