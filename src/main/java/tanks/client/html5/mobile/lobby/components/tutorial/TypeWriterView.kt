/*
 * Text view that reveals a string one character at a time. animateText resets the state, cancels
 * any pending run and schedules characterWriter on the view's handler. characterWriter reposts
 * itself every delay ms and calls the callback once the full text is shown.
 */
package tanks.client.html5.mobile.lobby.components.tutorial

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class TypeWriterView @JvmOverloads constructor(
		context: Context,
		attrs: AttributeSet? = null,
		defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

	private var index = 0
	var delay: Long = 10 // in ms
	private var textToWrite: CharSequence = ""
	private var animationCompleteCallback: (() -> Unit)? = null

	private val characterWriter: Runnable = object : Runnable {
		override fun run() {
			// For "ab" the runs show "", "a" and "ab". Then index 3 exceeds length 2 and the
			// callback fires.
			text = textToWrite.subSequence(0, index++)

			if (index <= textToWrite.length) {
				handler?.postDelayed(this, delay)
			} else {
				animationCompleteCallback?.invoke()
			}
		}
	}

	fun animateText(text: CharSequence, onCompleteCallback: (() -> Unit)? = null) {
		this.textToWrite = text
		this.index = 0
		this.animationCompleteCallback = onCompleteCallback

		setText("")

		handler?.removeCallbacks(characterWriter)
		handler?.postDelayed(characterWriter, delay)
	}

}
