/*
 * A radio button that plays a UI sound after each checked-state change it passes on to the
 * caller's listener. The XML constructors read a soundEffect raw resource from the RadioButtonWrap
 * styleable, or use the click sound when the attribute is absent. The sound is fetched through a
 * service-provided UiSoundResources only when the state changes.
 */
package tanks.client.android.ui.components

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources
import android.content.Context
import android.util.AttributeSet
import androidx.annotation.RawRes
import androidx.appcompat.widget.AppCompatRadioButton
import tanks.client.ui.components.R

class RadioButtonWrap : AppCompatRadioButton {
    /**
     * Zero means silent. The one-argument constructor has no attributes, so this stays zero unless
     * it is set in code.
     */
    @RawRes var soundEffect = 0
    private val soundResources: UiSoundResources by ServiceDelegate()

    constructor(context: Context) : super(context) {
        initializeViews(context);
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initializeViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initializeViews(context, attrs, defStyleAttr)
    }

    private fun initializeViews(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) {
        val typedArray = attrs?.let {
            context?.obtainStyledAttributes(
                it,
                R.styleable.RadioButtonWrap,
                defStyleAttr,
                defStyleRes
            )
        }
        if (typedArray != null) {
            soundEffect =
                typedArray.getResourceId(
                    R.styleable.RadioButtonWrap_soundEffect,
                    R.raw.mouse_click
                )
        }
        typedArray?.recycle()
    }

    override fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        // The sound plays on both checking and unchecking, including changes made from code, and
        // it plays after the caller's listener. A null listener still installs this wrapper, so
        // the sound plays anyway.
        super.setOnCheckedChangeListener { buttonView, isChecked ->
            listener?.onCheckedChanged(buttonView, isChecked)
            if (soundEffect != 0) {
                soundResources.getOrCreate(soundEffect)
                    .play()
            }
        }
    }
}
