package tanks.client.android.ui.components

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes

/**
 * Shows a blurred copy of an image as its background. The blur comes from shrinking the image and
 * letting the filtered drawable stretch it back to the view's size.
 */
class BackgroundBlurView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    @DrawableRes
    private var imageResId: Int = 0

    fun setBackgroundImage(@DrawableRes image: Int) {
        imageResId = image
    }

    fun updateBackground() {
        if (imageResId == 0 || width <= 0 || height <= 0) return
        val source = BitmapFactory.decodeResource(resources, imageResId) ?: return
        val small = Bitmap.createScaledBitmap(
            source,
            (width / BLUR_FACTOR).coerceAtLeast(1),
            (height / BLUR_FACTOR).coerceAtLeast(1),
            true
        )
        background = BitmapDrawable(resources, small).apply { isFilterBitmap = true }
    }

    private companion object {
        const val BLUR_FACTOR = 16
    }
}
