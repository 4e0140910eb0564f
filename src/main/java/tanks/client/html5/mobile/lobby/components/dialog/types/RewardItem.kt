/*
 * Builds one reward tile by inflating the given layout into itself, padding it in proportion to
 * its list position, then filling the image and count from the reward. When backGround is set, it
 * also starts an endless spin of the background image.
 */
package tanks.client.html5.mobile.lobby.components.dialog.types

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.dialog.PreviewResource
import tanks.client.lobby.redux.dialog.RewardDialogItem

class RewardItem(
		context: Context,
		positionIndex: Int,
		reward: RewardDialogItem,
		rewardWidthResId: Int = R.dimen.dp94,
		backGround: Boolean = true,
		@LayoutRes layoutRes: Int = R.layout.reward_item_layout,
		startPadding: Boolean = true
) : ConstraintLayout(context) {

	/**
	 * Time in milliseconds for one full turn of the background.
	 */
	val ROTATE_REWARD_BG_DURATION = 20000L

	init {
		val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
		val root = inflater.inflate(layoutRes, this)
		// For example, positionIndex 3 pads by three times the pixel size of rewardWidthResId, and
		// index 0 gets no padding.
		val paddings = positionIndex * resources.getDimensionPixelSize(rewardWidthResId)
		// With startPadding the offset goes on the left; otherwise it goes on the right.
		when (startPadding) {
			true -> root.setPadding(paddings, 0, 0, 0)
			else -> root.setPadding(0, 0, paddings, 0)
		}

		val image = root.findViewById<ImageView>(R.id.image)
		// Only the first preview is used: an empty list throws IndexOutOfBoundsException, and a
		// preview of another type throws ClassCastException.
		val previewResource = reward.previews[0] as PreviewResource
		val resourceIdS = previewResource.previewResourceId

		// A positive resource id is shown at once; otherwise the bitmap arrives later in a
		// callback, and a null previewResource leaves the image empty.
		if (resourceIdS > 0) {
			image.setImageResource(resourceIdS)
		} else {
			previewResource.previewResource?.loadImageFromUIThread { imageBitmap ->
				image.setImageBitmap(imageBitmap.data)
			}

		}

		val count = root.findViewById<TextView>(R.id.count)
		// Count is hidden when the reward has no text.
		count.visible(reward.text != null)
		count.text = reward.text
		if (backGround) {
			// A random start angle keeps several tiles' backgrounds out of step; each turns from
			// that angle through 360 degrees about its centre, at a constant speed.
			val fromDegrees = Math.random() * 360
			val rotate = RotateAnimation(fromDegrees.toFloat(), fromDegrees.toFloat() + 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
			rotate.duration = ROTATE_REWARD_BG_DURATION
			rotate.interpolator = LinearInterpolator()
			rotate.repeatCount = RotateAnimation.INFINITE
			val background = root.findViewById<ImageView>(R.id.background)
			background.visibility = View.VISIBLE
			background.startAnimation(rotate)
		}
	}

}
