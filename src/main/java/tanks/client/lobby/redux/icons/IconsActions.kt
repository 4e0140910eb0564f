/*
 * Reducer that replaces the whole icon map on SetIcons and passes every other action through
 * unchanged.
 */
package tanks.client.lobby.redux.icons

import com.minofen.redux.Action
import projects.tanks.multiplatform.panel.model.icons.IconData

object IconsActions {

    data class SetIcons(val icons: List<IconData>) : Action

    fun reduce(action: Any, state: IconsState) = when (action) {
        is SetIcons -> state.copy(icons = action.icons.map { it.icon to it.resource }.toMap())
        else -> state
    }
}
