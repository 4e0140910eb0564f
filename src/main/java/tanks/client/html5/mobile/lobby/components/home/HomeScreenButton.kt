/*
 * Garage and shop tile that inflates its own layout into itself. It takes its label, icon, icon
 * size and background from XML attributes, and exposes two properties the home screen drives.
 * Setting notification shows or hides a localized badge. Setting timerText to non-null switches to
 * the upgrade background, shows the timer and spins two gears; null restores the configured
 * background and stops them.
 */
package tanks.client.html5.mobile.lobby.components.home

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import tanks.client.android.ui.components.ConstraintLayoutWrap
import tanks.client.android.ui.extension.lazyView
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.section.NotificationType

/**
 * One full gear turn every 3000 ms.
 */
const val UPGRADE_ANIMATION_DURATION = 3 * 1000L

class HomeScreenButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : ConstraintLayoutWrap(context, attrs, defStyleAttr) {

	private val buttonBg by lazyView<ImageView>(R.id.buttonBg)

	private val icon by lazyView<ImageView>(R.id.icon)

	private val text by lazyView<TextView>(R.id.text)

	private val upgradeTimerContainer by lazyView<View>(R.id.upgrade_timer_container)

	private val upgradeTimer by lazyView<TextView>(R.id.upgrade_timer)

	private val notificationText by lazyView<TextView>(R.id.notification)

	var notification: NotificationType? = null
		set(value) {
			field = value
			updateNotification(value)
		}

	private var iconAttr = 0

	private var iconWidthAttr = 0

	private var iconHeightAttr = 0

	private var textAttr = ""

	/**
	 * Replaced by the XML attribute when one is given, and restored whenever the timer text is
	 * cleared.
	 */
	private var defaultBackgroundAttr = R.drawable.home_screen_button_default_bg

	private val upgradeGear1 by lazyView<ImageView>(R.id.gear1)

	private val upgradeGear2 by lazyView<ImageView>(R.id.gear2)

	var timerText: String? = null
		set(value) {
			field = value
			updateUpgradingState(value)
		}

	init {
		// A view created without attributes keeps every attribute field at its default.
		if (attrs != null) {
			val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeScreenButton, defStyleAttr, defStyleRes)
			textAttr = typedArray.getText(R.styleable.HomeScreenButton_text).toString()
			iconAttr = typedArray.getResourceId(R.styleable.HomeScreenButton_icon, 0)
			iconWidthAttr = typedArray.getDimension(R.styleable.HomeScreenButton_icon_width, 0f).toInt()
			iconHeightAttr = typedArray.getDimension(R.styleable.HomeScreenButton_icon_height, 0f).toInt()
			defaultBackgroundAttr = typedArray.getResourceId(R.styleable.HomeScreenButton_default_background, R.drawable.home_screen_button_default_bg)
			// A TypedArray must be recycled after reading.
			typedArray.recycle()
		}
		// Children are inflated only after the attributes are read. The values reach the child
		// views in onFinishInflate.
		View.inflate(context, R.layout.home_screen_button, this)
	}

	override fun onFinishInflate() {
		super.onFinishInflate()
		buttonBg.setImageResource(defaultBackgroundAttr)
		text.text = textAttr
		// The icon size is applied only together with an icon. A zero icon id leaves the layout's
		// icon and size untouched.
		if (iconAttr != 0) {
			icon.setImageResource(iconAttr)
			icon.layoutParams.apply {
				width = iconWidthAttr
				height = iconHeightAttr
			}
		}
	}

	private fun updateUpgradingState(timerText: String?) {
		// Every non-null assignment, including each timer tick, sets the background again and
		// restarts both gear animations.
		upgradeTimerContainer.visible(timerText != null)
		if (timerText != null) {
			buttonBg.setImageResource(R.drawable.home_screen_button_upgrade_bg)
			upgradeTimer.text = timerText
			startUpgradeAnimation()
		} else {
			buttonBg.setImageResource(defaultBackgroundAttr)
			stopUpgradeAnimation()
		}
	}

	private fun updateNotification(notification: NotificationType?) {
		// Null hides the badge and leaves its previous text in place.
		notificationText.visible(notification != null)
		if (notification != null) {
			notificationText.text = notification.localizedText
		}
	}

	private fun startUpgradeAnimation() {
		// Spins a gear endlessly around its own center
		fun rotate(view: ImageView, angle: Float) {
			val rotate = RotateAnimation(0f, angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
				duration = UPGRADE_ANIMATION_DURATION
				interpolator = LinearInterpolator()
				repeatCount = Animation.INFINITE
			}
			view.startAnimation(rotate)
		}
		rotate(upgradeGear1, 360f)
		// The opposite angles turn the two gears in opposite directions.
		rotate(upgradeGear2, -360f)
	}

	private fun stopUpgradeAnimation() {
		upgradeGear1.clearAnimation()
		upgradeGear2.clearAnimation()
	}
}
