/*
 * Derives names from the implementing class's simple name, so RankUp yields MODAL_RANKUP.
 */
package tanks.client.lobby.redux.navigation

import java.util.Locale

interface ModalScreenId {
    val name: String
        get() = this::class.simpleName!!
    val modalName: String
        get() = "MODAL_${this::class.simpleName!!.uppercase(Locale.getDefault())}"
}
