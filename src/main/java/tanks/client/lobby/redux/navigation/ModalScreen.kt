/*
 * Current is expected to equal the queue's first entry.
 */
package tanks.client.lobby.redux.navigation

data class ModalScreen(
    val current: ModalScreenId? = null,
    val modalQueue: List<ModalScreenId> = emptyList(),
)
