/*
 * Builds one reward tile as a `ConstraintLayout` that inflates its layout into itself. Each
 * preview of the reward becomes an `ImageView` inside `imagesContainer`. Each one gets its image,
 * is centred, is shifted by the preview's biases and is sized by its percentage. The text label is
 * shown only when the reward has text.
 */
package tanks.client.html5.mobile.lobby.components.dialog.types

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout

import tanks.client.android.ui.extension.bias
import tanks.client.android.ui.extension.center
import tanks.client.android.ui.extension.percentSize
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.dialog.PreviewResource
import tanks.client.lobby.redux.dialog.RewardDialogItem

class NewRewardItem(context: Context,
                     reward: RewardDialogItem,
                     @LayoutRes layout: Int = R.layout.new_reward_item): ConstraintLayout(context) {

    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater.inflate(layout, this)
        val imagesContainer = view.findViewById<ConstraintLayout>(R.id.imagesContainer)

        for (preview in reward.previews) {
            val previewImage = ImageView(imagesContainer.context)
            // A generated id gives the new view an identity inside `imagesContainer`, which the
            // constraint helpers below work with.
            previewImage.id = generateViewId()
            previewImage.scaleType = ImageView.ScaleType.FIT_CENTER
            setPreviewResource(previewImage, preview)
            imagesContainer.addView(previewImage)
            imagesContainer.center(previewImage)
            imagesContainer.bias(previewImage, preview.horizontalBias, preview.verticalBias)
            previewImage.setSize(imagesContainer, preview.percentSize)
        }

        val text = view.findViewById<TextView>(R.id.text)
        // The label is hidden when `text` is null, and its text is left unchanged in that case.
        text.visible(reward.text != null)
        reward.text?.let { text.text = it }
        // The `TextView` is marked selected, which a `TextView` needs for marquee scrolling if its
        // layout uses that.
        text.isSelected = true
    }

    private fun setPreviewResource(view: ImageView, previewResource: PreviewResource) {
        when {
            // A positive resource id takes precedence. With zero or a negative id, the bitmap from
            // `previewResource` is set in its callback. If that is also null, the image stays
            // empty.
            previewResource.previewResourceId > 0 -> view.setImageResource(previewResource.previewResourceId)
            else -> previewResource.previewResource?.loadImageFromUIThread { view.setImageBitmap(it.data) }
        }
    }

    /**
     * A width and height of 0 let the constraints decide the size. A percent below 1, such as 0.5,
     * is passed to `percentSize`. A percent of 1 or more leaves the 0 sizes as they are.
     */
    private fun ImageView.setSize(container: ConstraintLayout, percent: Float) {
        layoutParams.width = 0
        layoutParams.height = 0
        if (percent < 1f) {
            container.percentSize(this, percent)
        }
    }
}
