/*
 * Tick callback for an offer card that turns the milliseconds left into whole seconds and writes
 * them, short-formatted, into the card's countdown text.
 */
package tanks.client.html5.mobile.lobby.components.home

import android.view.View
import android.widget.TextView
import tanks.client.html5.mobile.lobby.components.R

class CardTimerTickHandler(
	private val view: View,
	private val fragment: HomeFragment
) : (Long) -> Unit {
	override fun invoke(timeLeft: Long) {
		view.findViewById<TextView>(R.id.card_countdown).text = fragment.timeUnitService.shortFormatTime((timeLeft / 1000).toInt())
	}
}
