/*
 * A SwitchCompat that plays a UI sound after each checked-state change. The sound comes from the
 * soundEffect XML attribute, defaulting to mouse_click when attributes are given, and stays 0,
 * meaning silent, when built from code without attributes. The sound is attached only by wrapping
 * the listener passed to setOnCheckedChangeListener.
 */
package tanks.client.android.ui.components

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton

import androidx.annotation.RawRes
import androidx.appcompat.widget.SwitchCompat

import tanks.client.ui.components.R

class SwitchWrap : SwitchCompat {

    @RawRes
    var soundEffect: Int = 0

    private val soundResources: UiSoundResources by ServiceDelegate(UiSoundResources::class, null)

    constructor(context: Context) : super(context) {
        initializeViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initializeViews(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        initializeViews(context, attrs, defStyle)
    }

    private fun initializeViews(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
        defStyleResValue: Int = 0
    ) {
        if (attrs != null) {
            val typedArray =
                context?.obtainStyledAttributes(attrs, R.styleable.SwitchWrap, defStyle, defStyleResValue)

            // Yields 0 only when context is null; the typed array is recycled right after this
            // single read.
            soundEffect = typedArray?.getResourceId(
                R.styleable.SwitchWrap_soundEffect,
                R.raw.mouse_click
            ) ?: 0

            typedArray?.recycle()
        }
    }

    override fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        // Even a null listener installs the wrapper, so clearing the listener keeps the sound; the
        // caller's listener runs first, and programmatic setChecked changes trigger it too.
        super.setOnCheckedChangeListener { buttonView, isChecked ->
            listener?.onCheckedChanged(buttonView, isChecked)

            if (soundEffect != 0) {
                soundResources.getOrCreate(soundEffect).play()
            }
        }
    }
}
