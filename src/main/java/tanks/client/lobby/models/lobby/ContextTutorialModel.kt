/*
 * On object load, maps each mission id to a tutorial element key from the init params and
 * dispatches that map to the tutorial state.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.commons.models.tutorial.ContextTutorialElement
import projects.tanks.multiplatform.commons.models.tutorial.ContextTutorialElementPage
import projects.tanks.multiplatform.panel.model.tutorial.ContextTutorialModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.tutorial.TutorialActions

class ContextTutorialModel(
        private val gateway: ReduxToModelGateway<TOState>
) : ContextTutorialModelBase(), ObjectLoadListener {
    override fun objectLoaded() {
        // zip pairs by position and drops the extras from the longer list; toMap keeps the last
        // key for a repeated id.
        val zipped = initParam.missionIds.zip(initParam.missionElementKeys)
        gateway.dispatch(TutorialActions.SetMissionToElement(zipped.toMap()))
    }

    override fun elementContent(element: ContextTutorialElement, content: List<ContextTutorialElementPage>) {
    }

}
