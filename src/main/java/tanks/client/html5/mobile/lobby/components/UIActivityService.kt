/*
 * Holds callbacks for hiding the system UI and the navigation buttons. They are injected through
 * configure so that lobby code can invoke them.
 */
package tanks.client.html5.mobile.lobby.components

object UIActivityService {
    /**
     * These are lateinit, so reading either one before configure has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var hideSystemUI: () -> Unit
    lateinit var hideSystemNavigationButtons: () -> Unit
    fun configure(
        hideSystemUI: () -> Unit,
        hideSystemNavigationButtons: () -> Unit
    ) {
        this.hideSystemUI = hideSystemUI
        this.hideSystemNavigationButtons = hideSystemNavigationButtons
    }
}
