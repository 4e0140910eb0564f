/*
 * A compound view for the gold-drop button that shows a label, a remaining-box counter and a
 * progress bar that drains during a cooldown. Setting amount or localTankIsActive reruns
 * updateAvailability, and so does the end of a cooldown. updateAvailability dims or restores the
 * text according to canBeActivated. The button listens to its own cooldown animator, so
 * onAnimationEnd clears the cooldown.
 */
package tanks.client.html5.mobile.hud.menu

import alternativa.ServiceDelegate
import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import projects.tanks.battlefield.hud.R
import projects.tanks.clients.html5.libraries.tanksservices.service.battle.BattleInfoService

class DropGoldButton : ConstraintLayout, Animator.AnimatorListener {
    private val battleInfoService by ServiceDelegate(BattleInfoService::class, null)

    private lateinit var buttonText: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var countIndicator: TextView
    /**
     * True from startCooldownEffect until the animator ends, and it blocks both canBeActivated and
     * new cooldowns.
     */
    private var isCooldownActive = false

    var amount: Int = 0
        set(value) {
            // Needs countIndicator, which every constructor sets through initializeViews.
            countIndicator.text = value.toString()
            field = value
            updateAvailability()
        }

    var localTankIsActive = false
        set(value) {
            field = value
            updateAvailability()
        }

    constructor(context: Context): super(context) {
        initializeViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        initializeViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        initializeViews(context, attrs, defStyleAttr)
    }

    /**
     * Inflates the layout with this view as parent, binds the child views and applies the optional
     * text attribute to the label. The typed array is recycled after reading.
     */
    private fun initializeViews(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int =0, defStyleRes: Int = 0) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.drop_gold_button, this)
        buttonText = view.findViewById(R.id.button_text)
        progressBar = view.findViewById(R.id.progress)
        countIndicator = view.findViewById(R.id.count_indicator)

        attrs?.let {
            val array = context.obtainStyledAttributes(it, R.styleable.DropGoldButton, defStyleAttr, defStyleRes)
            val text = array.getText(R.styleable.DropGoldButton_text)
            if (text != null) buttonText.text = text.toString()
            array.recycle()
        }

        progressBar.visibility = View.GONE
    }

    fun startCooldownEffect(effectTime: Int) {
        // A call during a running cooldown is ignored, so animators never overlap.
        if (isCooldownActive) return

        isCooldownActive = true
        progressBar.visibility = View.VISIBLE
        // Animates the bar's progress from 100 down to 0 over effectTime milliseconds, so with
        // 5000 the bar empties in five seconds.
        ObjectAnimator.ofInt(progressBar, "progress", 100, 0).setDuration(effectTime.toLong()).apply {
            addListener(this@DropGoldButton)
            start()
        }
    }

    override fun onAnimationRepeat(animation: Animator?) {}

    /**
     * Android also calls this after a cancel, so a cancelled cooldown still unlocks the button.
     */
    override fun onAnimationEnd(animation: Animator?) {
        isCooldownActive = false
        progressBar.visibility = View.GONE
        updateAvailability()
    }

    override fun onAnimationCancel(animation: Animator?) {}

    override fun onAnimationStart(animation: Animator?) {}

    private fun updateAvailability() {
        if (canBeActivated())
            enable()
        else
            disable()
    }

    /**
     * All four conditions must hold. For example, amount 3, no cooldown, an active tank and a
     * battle with supplies gives true, while amount 0 or withoutSupplies gives false.
     */
    fun canBeActivated(): Boolean = amount > 0 && !isCooldownActive && localTankIsActive && !battleInfoService.withoutSupplies

    private fun disable() {
        buttonText.alpha = DISABLED_ALPHA
        countIndicator.alpha = DISABLED_ALPHA
    }

    private fun enable() {
        buttonText.alpha = 1f
        countIndicator.alpha = 1f
    }

    companion object {
        private const val DISABLED_ALPHA = 0.1f
    }
}
