/*
 * Immutable tutorial state; the map starts empty until an action sets it.
 */
package tanks.client.lobby.redux.tutorial

import projects.tanks.multiplatform.commons.models.tutorial.ContextTutorialElement

data class TutorialState(
        val missionToElement: Map<Long, ContextTutorialElement> = mapOf()
)
