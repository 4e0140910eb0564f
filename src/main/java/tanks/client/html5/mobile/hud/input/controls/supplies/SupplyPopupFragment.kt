/*
 * Implements SupplyPopup with five sector views keyed by supply type. Once the activity exists, it
 * attaches a SupplyPopupController to the activity's selector button. The controller's angle is
 * turned into degrees and matched against each sector's start and sweep. At most one sector is
 * highlighted at a time, and selectedSupply tracks which one.
 */
package tanks.client.html5.mobile.hud.input.controls.supplies

import alternativa.tanks.models.inventory.SupplyType
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import java.util.EnumMap
import projects.tanks.battlefield.hud.R
import tanks.client.html5.mobile.hud.input.controls.SingleTouchListenerProxy

class SupplyPopupFragment : Fragment(), SupplyPopup {

	val supplies = EnumMap<SupplyType, SupplySector>(SupplyType::class.java)
	override var selectedSupply:SupplyType? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val view = inflater.inflate(R.layout.fragment_supply_popup, container, false)
		supplies.put(SupplyType.NITRO, view.findViewById(R.id.nitroSector))
		supplies.put(SupplyType.MINE, view.findViewById(R.id.mineSector))
		supplies.put(SupplyType.DOUBLE_DAMAGE, view.findViewById(R.id.ddSector))
		supplies.put(SupplyType.DOUBLE_ARMOR, view.findViewById(R.id.daSector))
		supplies.put(SupplyType.FIRST_AID, view.findViewById(R.id.firstAidSector))
		return view
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		val activity = this.activity
		if (activity != null) {
			val selectorButton = activity.findViewById<ImageView>(R.id.selectSupplyButton)
			selectorButton?.setOnTouchListener(SingleTouchListenerProxy(SupplyPopupController(selectorButton, this)))
		}
	}
	override var visibility: Boolean
		get() = (view?.visibility ?: View.INVISIBLE) == View.VISIBLE
		set(value) { view?.visibility = if (value) View.VISIBLE else View.INVISIBLE }

	override fun setSelectionAngle(angle: Float) {
		// radians to degrees in the range 0..360
		val supply = getSupplyType(57.295776f * angle + (if (angle < 0.0f) 360 else 0))
		// Highlights change only when the sector under the finger changes.
		if (supply != selectedSupply) {
			selectedSupply?.let { supplies[it]!!.isHighlighting = false }
			supply?.let { supplies[it]!!.isHighlighting = true }
			selectedSupply = supply
		}
	}

	private fun getSupplyType(angle: Float): SupplyType? {
		for ((key, value) in supplies) {
			// Negative start angles are moved into 0..360, so -60 becomes 300.
			val startAngle = if (value.startAngle < 0.0f) 360 + value.startAngle else value.startAngle
			// sector crossing the 360/0 degree boundary
			if (startAngle + value.sweepAngle > 360.0f) {
				// For example, a start of 300 with a sweep of 90 covers 300..360 and 0..30. The
				// bounds are strict, so an angle exactly on an edge matches no sector.
				if (angle > startAngle && angle < 360.0f || angle > 0.0f && angle < value.sweepAngle - (360 - startAngle))
					return key
			} else if (angle > startAngle && angle < startAngle + value.sweepAngle) {
				return key
			}
		}
		// When no sector covers the angle, setSelectionAngle clears the current highlight.
		return null
	}

	override fun unselect() {
		selectedSupply?.let { supplies[it]!!.isHighlighting = false }
		selectedSupply = null
	}
}
