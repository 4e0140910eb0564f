/*
 * A settings row that wraps a platform SeekBar so it can show and report values in a range from
 * minValue to maxValue instead of starting at zero. It inflates its own layout, fills the title
 * and min/max labels from XML attributes, and registers itself as the inner SeekBar's listener.
 * Internally the SeekBar stores an offset (value minus minValue). Every read, write and callback
 * adds or subtracts minValue, keeps the value label current, and forwards events to an optional
 * outer listener.
 */
package tanks.client.html5.mobile.lobby.components.settings

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import tanks.client.html5.mobile.lobby.components.R

class SettingsSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), SeekBar.OnSeekBarChangeListener{

    val seekBar : SeekBar
    val valueText : TextView
    private var minValue : Int = 0
    private var maxValue : Int = 100
    private var listener : SeekBar.OnSeekBarChangeListener? = null

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.settings_seek_bar, this)
        val attributes: TypedArray = context.getTheme().obtainStyledAttributes(
            attrs,
            R.styleable.SettingsSeekBar,
            0,
            0
        )
        try {
            val textTitle: String? = attributes.getString(R.styleable.SettingsSeekBar_title)
            val textTitleMin: String? = attributes.getString(R.styleable.SettingsSeekBar_titleMin)
            val textTitleMax: String? = attributes.getString(R.styleable.SettingsSeekBar_titleMax)
            // A missing minValue or maxValue attribute reads as 0, which replaces the field
            // defaults.
            minValue = attributes.getInt(R.styleable.SettingsSeekBar_minValue, 0)
            maxValue = attributes.getInt(R.styleable.SettingsSeekBar_maxValue, 0)

            val titleView: TextView = findViewById(R.id.title)
            val titleMinView: TextView = findViewById(R.id.titleMin)
            val titleMaxView: TextView = findViewById(R.id.titleMax)

            titleView.text = textTitle
            titleMinView.text = textTitleMin
            titleMaxView.text = textTitleMax
            seekBar = findViewById(R.id.seekbar)
            // Sizes the inner bar to the span of the range, e.g. minValue 10 and maxValue 50 give
            // a SeekBar max of 40.
            setSeekBarMaxValue()

            seekBar.setOnSeekBarChangeListener(this)
            valueText = findViewById(R.id.valueText)
            // The label shows the real value, not the offset: with minValue 10 and inner progress
            // 0 it reads "10".
            valueText.text = (minValue + seekBar.progress).toString()
        }finally {
            // Recycling in finally releases the TypedArray even when a view lookup above throws.
            attributes.recycle()
        }
    }
    /**
     * The inner progress stays a raw offset, so the shown value moves with the new minimum. When
     * the new span is smaller, the SeekBar clamps that offset to its new max.
     */
    fun setRange(min: Int, max: Int){
        this.minValue = min
        this.maxValue = max
        setSeekBarMaxValue()
        valueText.text = (minValue + seekBar.progress).toString()
        invalidate()
    }

    private fun setSeekBarMaxValue() {
        seekBar.max = maxValue - minValue
    }

    fun getProgress(): Int {
        return minValue + seekBar.progress
    }

    /**
     * Converts a real value to an offset, e.g. minValue 10 and value 25 store 15; the resulting
     * callback updates the label.
     */
    fun setProgress(value: Int){
        seekBar.progress = value - minValue
    }

    /**
     * Only stores the outer listener; the inner SeekBar keeps this view as its listener, so
     * shifting and label updates still happen.
     */
    fun setOnSeekBarChangeListener(listener : SeekBar.OnSeekBarChangeListener){
        this.listener = listener
    }

    override fun onProgressChanged(seek: SeekBar?, progress: Int, fromUser: Boolean) {
        // The outer listener receives the shifted value, while the seek argument is still the
        // inner SeekBar with its raw progress.
        val calculatedProgress = minValue + progress
        valueText.text = calculatedProgress.toString()
        this.listener?.onProgressChanged(seek, calculatedProgress, fromUser)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        this.listener?.onStartTrackingTouch(seekBar)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        this.listener?.onStopTrackingTouch(seekBar)
    }

}
