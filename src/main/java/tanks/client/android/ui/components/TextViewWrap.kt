/*
 * An AppCompatTextView that plays a UI sound after each click. The sound comes from the
 * soundEffect XML attribute, defaulting to mouse_click when attributes are given, and stays 0,
 * meaning silent, when built from code without attributes. The sound is attached only by wrapping
 * the listener passed to setOnClickListener.
 */
package tanks.client.android.ui.components

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.annotation.RawRes
import androidx.appcompat.widget.AppCompatTextView

import tanks.client.ui.components.R

class TextViewWrap : AppCompatTextView {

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
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initializeViews(context, attrs, defStyleAttr)
    }

    private fun initializeViews(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
        defStyleResValue: Int = 0
    ) {
        if (attrs != null) {
            val typedArray =
                context?.obtainStyledAttributes(attrs, R.styleable.TextViewWrap, defStyle, defStyleResValue)

            // Yields 0 only when context is null; the typed array is recycled right after this
            // single read.
            soundEffect = typedArray?.getResourceId(
                R.styleable.TextViewWrap_soundEffect,
                R.raw.mouse_click
            ) ?: 0

            typedArray?.recycle()
        }
    }

    override fun setOnClickListener(l: View.OnClickListener?) {
        // Any call, even with null, installs the wrapper, which makes the view clickable and still
        // plays the sound; the caller's listener runs before the sound.
        super.setOnClickListener {
            l?.onClick(this)
            if (soundEffect != 0) {
                soundResources.getOrCreate(soundEffect).play()
            }
        }
    }
}
