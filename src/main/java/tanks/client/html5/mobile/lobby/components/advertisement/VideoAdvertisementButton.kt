/*
 * Builds a compound button for a rewarded video advertisement, whose look follows three states:
 * play, waiting and completed. The constructor inflates the layout and applies texts, drawables
 * and an initial state from XML attributes. It then starts the loading animation of the waiting
 * icon. After that, callers drive the button by setting state and rewardInCrystals, and each of
 * these setters updates the child views at once.
 */
package tanks.client.html5.mobile.lobby.components.advertisement

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import tanks.client.android.ui.components.ViewSwitcher
import tanks.client.android.ui.extension.createLoadIndicatorAnimation
import tanks.client.android.ui.extension.lazyView
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.spannable.insertImages
import tanks.client.html5.mobile.lobby.components.R

class VideoAdvertisementButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                         defStyleAttr: Int = 0, defStyleRes: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Child views are resolved through lazyView, so they are only usable once the layout has been
     * inflated in init.
     */
    private val button by lazyView<ViewGroup>(R.id.video_adv_button)

    private val textView by lazyView<TextView>(R.id.text)
    private val rewardView by lazyView<TextView>(R.id.reward_text)
    private val completeView by lazyView<TextView>(R.id.complete_text)

    private val playIcon by lazyView<ImageView>(R.id.video_adv_button_play_icon)

    /**
     * Holds the three icons by id, and the state setter switches to one icon per state.
     */
    private val imageSwitcher = ViewSwitcher(
            this,
            intArrayOf(
                    R.id.video_adv_button_play_icon,
                    R.id.video_adv_button_wait_icon,
                    R.id.video_adv_button_completed_icon
            )
    )

    var rewardInCrystals: Int = 0
        set(value) {
            field = value

            // For a value of 50, the text becomes the <icon> marker followed by " × 50", and the
            // marker is then replaced by the crystal drawable at image size 1.6.
            val src = "<icon> × $value"

            rewardView.text = src.insertImages(
                    context, "<icon>" to R.drawable.ic_icon_crystal, imageSize = 1.6f
            )

            // This runs after the text is set and hides the reward in the COMPLETED state. Unlike
            // the state setter, it does not check for blank text.
            rewardView.visible(state != State.COMPLETED)
        }

    enum class State {
        PLAY, WAITING, COMPLETED
    }

    // Declared before init, so that its initializer does not undo a state set there from the
    // layout.
    var state: State = State.PLAY
        set(value) {
            field = value

            // This reads the getter, which already returns the new value because field was
            // assigned above.
            val isCompleted = state == State.COMPLETED

            textView.visible(!isCompleted)
            // A reward with blank text stays hidden. This happens, for example, when no rewardText
            // attribute was given and rewardInCrystals was never set.
            rewardView.visible(!isCompleted && rewardView.text.isNotBlank())
            completeView.visible(isCompleted)

            // Only PLAY accepts clicks, so taps do nothing while WAITING or COMPLETED.
            isClickable = state == State.PLAY

            when (state) {
                State.PLAY -> imageSwitcher.switchTo(R.id.video_adv_button_play_icon)
                State.WAITING -> imageSwitcher.switchTo(R.id.video_adv_button_wait_icon)
                State.COMPLETED -> imageSwitcher.switchTo(R.id.video_adv_button_completed_icon)
            }
        }

    init {
        // Inflation must come first, because the lazy views and the findViewById call below both
        // need the inflated children.
        inflate(context, R.layout.video_advertisement_button, this)

        if (attrs != null) {
            context.obtainStyledAttributes(
                    attrs, R.styleable.VideoAdvertisementButton, defStyleAttr, defStyleRes
            ).run {
                textView.text = getString(R.styleable.VideoAdvertisementButton_text) ?: ""
                rewardView.text = getString(R.styleable.VideoAdvertisementButton_rewardText) ?: ""
                completeView.text = getString(R.styleable.VideoAdvertisementButton_completeText) ?: ""

                getDrawable(R.styleable.VideoAdvertisementButton_background)?.let {
                    button.background = it
                }

                getDrawable(R.styleable.VideoAdvertisementButton_playIcon)?.let {
                    playIcon.setImageDrawable(it)
                }

                // The attribute must hold an exact enum name such as WAITING, or valueOf throws.
                // The assignment runs the setter, so visibility, clickability and the icon all
                // follow the new state.
                getString(R.styleable.VideoAdvertisementButton_state)?.let {
                    this@VideoAdvertisementButton.state = State.valueOf(it)
                }

                // The TypedArray is recycled only after every attribute has been read from it.
                recycle()
            }
        }

        ((findViewById<View>(R.id.video_adv_button_wait_icon) as ImageView).drawable as LayerDrawable).let {
            // The wait icon's drawable must be a LayerDrawable, or the cast above throws. Its
            // animation starts here whatever the current state is.
            createLoadIndicatorAnimation(it).start()
        }
    }
}
