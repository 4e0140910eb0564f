/*
 * Adapts the fragment's showNextBanner into a plain no-argument callback.
 */
package tanks.client.html5.mobile.lobby.components.home

class ShowNextBannerAction(private val fragment: HomeFragment) : () -> Unit {
	override fun invoke() = fragment.showNextBanner()
}
