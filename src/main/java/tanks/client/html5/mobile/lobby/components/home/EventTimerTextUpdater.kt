/*
 * Tick callback that writes the countdown, formatted as three time values, into one text view.
 */
package tanks.client.html5.mobile.lobby.components.home

import android.widget.TextView

class EventTimerTextUpdater(
	private val textView: TextView,
	private val fragment: HomeFragment
) : (Long) -> Unit {
	override fun invoke(countdown: Long) {
		textView.text = fragment.timeUnitService.formatTimeThreeValues(countdown)
	}
}
