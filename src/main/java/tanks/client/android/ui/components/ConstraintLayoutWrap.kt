/*
 * A ConstraintLayout base class that plays a sound after each click. The sound's raw resource ID
 * comes from the soundEffect XML attribute, and the value 0 means silent.
 */
package tanks.client.android.ui.components

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import tanks.client.ui.components.R

open class ConstraintLayoutWrap : ConstraintLayout {

    /**
     * With the one-argument constructor no attributes are read, so this stays 0 and clicks are
     * silent until a caller assigns it.
     */
    @androidx.annotation.RawRes var soundEffect: Int = 0
    private val soundResources: UiSoundResources by ServiceDelegate(UiSoundResources::class, null)

    constructor(context: Context) : super(context) {
        initializeViews(context)

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initializeViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initializeViews(context, attrs, defStyleAttr)
    }


    private fun initializeViews(
            context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0,
            defStyleRes: Int = 0) {

        // For views inflated from XML, a missing soundEffect attribute falls back to mouse_click
        // rather than to silence.
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.ConstraintLayoutWrap,
                    defStyleAttr, defStyleRes)
            soundEffect = ta?.getResourceId(R.styleable.ConstraintLayoutWrap_soundEffect, R.raw.mouse_click) ?: 0
            ta?.recycle()
        }
    }

    /**
     * The caller's listener runs first, then the sound. Passing null still installs a wrapper, so
     * the view stays clickable and keeps playing the sound.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener {
            listener?.onClick(this)
            if (soundEffect != 0) {
                soundResources.getOrCreate(soundEffect).play()
            }
        }
    }
}
