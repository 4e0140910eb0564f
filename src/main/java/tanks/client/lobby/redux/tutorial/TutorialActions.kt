/*
 * Defines the tutorial action and a reducer that swaps in a new mission-to-element map.
 */
package tanks.client.lobby.redux.tutorial

import com.minofen.redux.Action
import projects.tanks.multiplatform.commons.models.tutorial.ContextTutorialElement

object TutorialActions {
    data class SetMissionToElement(val missionToElement: Map<Long, ContextTutorialElement>): Action

    /**
     * Any other action returns the same state object untouched.
     */
    fun reduce(action: Any, state: TutorialState): TutorialState = when (action) {
        is SetMissionToElement -> state.copy(missionToElement = action.missionToElement)
        else -> state
    }
}
