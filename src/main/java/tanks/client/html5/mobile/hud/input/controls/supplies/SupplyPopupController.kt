/*
 * Turns one touch gesture on the supply selector button into a supply choice. activate shows the
 * popup and update maps the finger position to a selection angle around the button's center.
 * deactivate then fires the chosen supply's key and hides the popup.
 */
package tanks.client.html5.mobile.hud.input.controls.supplies

import alternativa.ServiceDelegate
import android.graphics.PointF
import android.view.MotionEvent
import android.widget.ImageView
import tanks.client.html5.mobile.hud.input.AndroidInput
import tanks.client.html5.mobile.hud.input.controls.SingleTouchController
import tanks.client.html5.mobile.hud.input.set

class SupplyPopupController(val selectorButton: ImageView, val popup: SupplyPopup) : SingleTouchController {

	private val input by ServiceDelegate<AndroidInput>()

	var selectorRadius: Float = 0.toFloat()
	private val centerOffset = PointF()
	private val buttonCoordinate = PointF(0.0f, 0.0f)
	private val localVector = PointF()

	override fun activate(event: MotionEvent): Boolean {
		selectorRadius = selectorButton.width * 0.5f

		// The screen position is measured once and cached, and an x of 0 counts as not measured
		// yet.
		if (buttonCoordinate.x == 0.0f) {
			val temp = IntArray(2)
			selectorButton.getLocationOnScreen(temp)
			buttonCoordinate.set(temp)
		}
		centerOffset.set(buttonCoordinate.x + selectorRadius, buttonCoordinate.y + selectorRadius)
		popup.visibility = true
		update(event)
		return true
	}

	override fun update(event: MotionEvent) {
		localVector.set(event.rawX - centerOffset.x, event.rawY - centerOffset.y)
		// Inside the button's circle nothing is selected. Outside it, atan2 gives -π..π radians,
		// and positive angles lie below the center because screen y grows downward.
		if (localVector.length() < selectorRadius) {
			popup.unselect()
		} else {
			val angle = Math.atan2(localVector.y.toDouble(), localVector.x.toDouble()).toFloat()
			popup.setSelectionAngle(angle)
		}
	}

	override fun deactivate(event: MotionEvent) {
		val selectedSupply = popup.selectedSupply
		if (selectedSupply != null) {
			// Pressing and then releasing the supply's key acts as a single tap.
			input.setKeyState(selectedSupply.deviceKey, true)
			input.setKeyState(selectedSupply.deviceKey, false)
		}
		popup.visibility = false
	}
}
