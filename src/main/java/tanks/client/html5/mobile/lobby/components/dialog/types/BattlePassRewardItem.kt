/*
 * Builds one reward tile by inflating a layout into this ConstraintLayout and styling it entirely
 * in init, with no later updates. The tile is shifted by its position index, shows the first
 * preview from a resource id or a loaded bitmap, and shows a count only when text exists. It can
 * run an endless background rotation. Stroke colors, text color and alpha depend on whether the
 * player has the battle pass.
 */
package tanks.client.html5.mobile.lobby.components.dialog.types

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.dialog.RewardDialogItem

class BattlePassRewardItem(
    context: Context,
    positionIndex: Int,
    reward: RewardDialogItem,
    hasBattlePass: Boolean = false,
    rewardWidthResId: Int = R.dimen.dp94,
    backGround: Boolean = true,
    @LayoutRes layoutRes: Int = R.layout.battlepass_reward_item_layout,
    startPadding: Boolean = true,
    onClickAction: (() -> Unit)? = null,
) : ConstraintLayout(context) {

  /**
   * Duration of one full background turn in milliseconds.
   */
  val ROTATE_REWARD_BG_DURATION = 20000L

  init {
    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val view: View = inflater.inflate(layoutRes, this)
    onClickAction?.let { action -> view.setOnClickListener { action.invoke() } }

    // Padding grows with position; with dp94 width and index 2 it equals two tile widths, applied
    // to the start side, or to the end side when startPadding is false.
    val offsetPx = context.resources.getDimensionPixelSize(rewardWidthResId) * positionIndex
    if (startPadding) view.setPadding(offsetPx, 0, 0, 0) else view.setPadding(0, 0, offsetPx, 0)

    val rewardImageView = view.findViewById<ImageView>(R.id.image)
    // first() throws if previews is empty; a positive resource id is set directly, otherwise the
    // bitmap is set when the load callback runs.
    reward.previews.first().also {
      val previewResourceId = it.previewResourceId
      if (previewResourceId > 0) {
        rewardImageView.setImageResource(previewResourceId)
      } else {
        it.previewResource?.loadImageFromUIThread {
          rewardImageView.setImageBitmap(it.data)
        }
      }
    }

    val count = view.findViewById<TextView>(R.id.count)
    // The count view is hidden when the reward has no text.
    count.visible(reward.text != null)
    count.text = reward.text
    if (backGround) {
      // A random start angle offsets each tile's spin; it turns a full 360 degrees about the
      // view's center, repeating without end.
      val rand = (Math.random() * 360).toFloat()
      RotateAnimation(rand, rand + 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f).apply {
        duration = ROTATE_REWARD_BG_DURATION
        interpolator = LinearInterpolator()
        repeatCount = Animation.INFINITE
        view.findViewById<ImageView>(R.id.background).also{
          it.visibility = View.VISIBLE
          it.startAnimation(this)
        }
      }
    }
    val backgroundCircle = view.findViewById<ImageView>(R.id.background_circle)
    // mutate() lets the stroke change stay on this view's drawable; both casts require the layout
    // to use GradientDrawable shapes.
    val backGroundCircleDrawable = backgroundCircle.drawable.mutate() as GradientDrawable
    val countBackground = count.background.mutate() as GradientDrawable
    val strokeWidth = context.resources.getDimensionPixelSize(R.dimen.dp2)
    // With the battle pass, the background and image are fully opaque; without it, both are drawn
    // at half alpha.
    if (hasBattlePass) {
      view.findViewById<View>(R.id.with_battlepass).show()
      view.findViewById<View>(R.id.background).alpha = 1f
      rewardImageView.alpha = 1f
      backGroundCircleDrawable.setStroke(strokeWidth, Color.parseColor("#FFBC09"))
      countBackground.setStroke(strokeWidth, Color.parseColor("#FFBC09"))
      count.setTextColor(Color.WHITE)
    } else {
      view.findViewById<View>(R.id.without_battlepass).show()
      view.findViewById<View>(R.id.background).alpha = 0.5f
      rewardImageView.alpha = 0.5f
      backGroundCircleDrawable.setStroke(strokeWidth, Color.parseColor("#9A4246"))
      countBackground.setStroke(strokeWidth, Color.parseColor("#9A4246"))
      count.setTextColor(Color.parseColor("#A3A7AA"))
    }
  }
}
