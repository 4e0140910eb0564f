/*
 * Tick callback that writes the remaining time, as whole short-formatted seconds, onto a button's
 * timer text.
 */
package tanks.client.html5.mobile.lobby.components.home

class UpgradeTimerTickHandler(
	private val button: HomeScreenButton,
	private val fragment: HomeFragment
) : (Long) -> Unit {
	override fun invoke(timeLeft: Long) {
		button.timerText = fragment.timeUnitService.shortFormatTime((timeLeft / 1000).toInt())
	}
}
