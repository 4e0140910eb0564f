/*
 * Holds the communicator's open flag and current section, which start as closed on CHAT.
 */
package tanks.client.lobby.redux.communicator

data class CommunicatorState(
        val open: Boolean = false,
        val currentSection: CommunicatorSection = CommunicatorSection.CHAT
) {

    /**
     * Returns false whenever the panel is closed, even when the section matches.
     */
    fun isDisplayed(section: CommunicatorSection): Boolean = open && currentSection == section
}
