/*
 * A custom ConstraintLayout that acts as a selectable battle-mode tile. It reads text, icon,
 * chosen state, colors and a click sound from XML attributes, inflates its own child layout, and
 * pushes that state into the children. The text, icon and chosen setters each re-render their part
 * through a private apply method. That method finds the children by id and does nothing while they
 * don't exist yet. Selecting fades between the plain icon and the glow icon plus marker, and
 * setOnClickListener wraps the caller's listener so the configured sound also plays.
 */
package tanks.client.html5.mobile.lobby.components.matchmaking.controls

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.annotation.RawRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import tanks.client.android.ui.components.GlowImage
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.show
import tanks.client.html5.mobile.lobby.components.R

class BattleModeButton : ConstraintLayout {

    /**
     * Built without attributes, so the colors keep their defaults and soundEffect stays 0, which
     * means clicks play no sound.
     */
    constructor(context: Context) : super(context) {
        initializeViews(context)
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

    /**
     * Raw resource id of the click sound, where 0 turns playback off. When built from XML, the
     * button falls back to the shared mouse click sound.
     */
    @RawRes
    var soundEffect: Int = 0
    /**
     * The color fields are read only when the icon or chosen state is applied again, so assigning
     * a color alone does not repaint the children.
     */
    var textColor = Color.parseColor("#82fa3f")
    var shadowColor = Color.parseColor("#8082fa3f")
    var imageBlurColor = Color.parseColor("#4078f73a")
    var imageTintColor = Color.parseColor("#ff78f73a")


    private val soundResources: UiSoundResources by ServiceDelegate(UiSoundResources::class, null)

    private fun initializeViews(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) {
        // Each attribute falls back to the field's current value, so an attribute left out of the
        // XML keeps the defaults declared above.
        if (attrs != null) {
            val arr =
                context.obtainStyledAttributes(attrs, R.styleable.BattleModeButton, defStyleAttr, defStyleRes)
            // These setters run before the child layout is inflated, so their lookups by id return
            // null and nothing is drawn. onFinishInflate later applies the final values, including
            // the colors read after this line.
            arr?.getText(R.styleable.BattleModeButton_text)?.toString()?.let { text = it }
            arr?.getResourceId(R.styleable.BattleModeButton_icon, 0)?.let { icon = it }
            arr?.getBoolean(R.styleable.BattleModeButton_chosen, false)?.let { chosen = it }
            arr?.getColor(R.styleable.BattleModeButton_textColor, textColor)?.let { textColor = it }
            arr?.getColor(R.styleable.BattleModeButton_shadowColor, shadowColor)?.let {
                shadowColor = it
            }
            arr?.getColor(
                R.styleable.BattleModeButton_imageBlurColor,
                imageBlurColor
            )?.let { imageBlurColor = it }
            arr?.getColor(
                R.styleable.BattleModeButton_imageTintColor,
                imageTintColor
            )?.let { imageTintColor = it }
            arr?.getResourceId(
                R.styleable.BattleModeButton_soundEffect,
                tanks.client.ui.components.R.raw.mouse_click
            )?.let { soundEffect = it }
            arr?.recycle()
        }
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Attaches the child layout directly to this view, so the children exist for every setter
        // call after construction.
        inflater.inflate(R.layout.battlemode_button, this)
    }

    var text: String = ""
        set(value) {
            field = value
            setTextItem()
        }

    var icon: Int = 0
        set(value) {
            field = value
            setIconItem()
        }

    var chosen: Boolean = false
        set(value) {
            field = value
            setChosenItem()
        }

    /*
    apply text and icon to the inflated child views
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        // The framework calls this only when the button itself is inflated from XML. A button
        // built in code relies on setter calls made after construction.
        setTextItem()
        setIconItem()
        setChosenItem()
    }

    private fun setTextItem() {
        findViewById<AppCompatTextView>(R.id.battlemode_text)?.text = text
    }

    private fun setIconItem() {
        findViewById<ImageView>(R.id.battlemode_icon)?.setImageResource(icon)
        findViewById<GlowImage>(R.id.battlemode_glow_icon)?.setImageResource(icon)
        findViewById<GlowImage>(R.id.battlemode_glow_icon)?.blurColor = imageBlurColor
        findViewById<GlowImage>(R.id.battlemode_glow_icon)?.imageTintList = ColorStateList.valueOf(imageTintColor)
        findViewById<ImageView>(R.id.chosen_item)?.imageTintList = ColorStateList.valueOf(imageTintColor)
    }

    /**
     * Kotlin runs property initializers before any secondary constructor body, so these animations
     * already exist when initializeViews triggers setChosenItem.
     */
    val chosenShowAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
    val chosenHideAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out)

    private fun setChosenItem() {
        // When chosen, the marker and glow icon fade in while the plain icon fades out, and the
        // text takes textColor with a radius-20 shadow in shadowColor.
        if (chosen) {
            findViewById<ImageView>(R.id.chosen_item)?.startAnimation(chosenShowAnimation)
            findViewById<ImageView>(R.id.chosen_item)?.show()
            findViewById<GlowImage>(R.id.battlemode_glow_icon)?.startAnimation(chosenShowAnimation)
            findViewById<GlowImage>(R.id.battlemode_glow_icon)?.show()
            findViewById<ImageView>(R.id.battlemode_icon)?.startAnimation(chosenHideAnimation)
            findViewById<ImageView>(R.id.battlemode_icon)?.hide()
            setBackgroundColor(resources.getColor(R.color.battlemode_button_chosen_tint))
            findViewById<AppCompatTextView>(R.id.battlemode_text)?.setTextColor(textColor)
            findViewById<AppCompatTextView>(R.id.battlemode_text)?.setShadowLayer(
                20f,
                0f,
                0f,
                shadowColor
            )
        } else {
            // Reverses the swap, sets the text to white, and uses a zero-radius shadow to remove
            // the glow.
            findViewById<ImageView>(R.id.chosen_item)?.startAnimation(chosenHideAnimation)
            findViewById<ImageView>(R.id.chosen_item)?.hide()
            findViewById<GlowImage>(R.id.battlemode_glow_icon)?.startAnimation(chosenHideAnimation)
            findViewById<GlowImage>(R.id.battlemode_glow_icon)?.hide()
            findViewById<ImageView>(R.id.battlemode_icon)?.startAnimation(chosenShowAnimation)
            findViewById<ImageView>(R.id.battlemode_icon)?.show()
            setBackgroundColor(resources.getColor(R.color.battlemode_button_tint))
            findViewById<AppCompatTextView>(R.id.battlemode_text)?.setTextColor(
                Color.parseColor(
                    "#ffffff"
                )
            )
            findViewById<AppCompatTextView>(R.id.battlemode_text)?.setShadowLayer(
                0f,
                0f,
                0f,
                Color.parseColor("#00ffffff")
            )
        }
    }
    override fun setOnClickListener(l: OnClickListener?) {
        // The caller's listener runs first with this button as the clicked view, and then the
        // sound plays. A null listener still installs this wrapper, so the sound plays on every
        // click.
        super.setOnClickListener {
            l?.onClick(this)
            if (soundEffect != 0) {
                soundResources.getOrCreate(soundEffect).play()
            }
        }
    }
}
