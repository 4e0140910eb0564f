/*
 * Action that mobileQuestReducer handles by overwriting currentStep with step.
 */
package tanks.client.lobby.redux.mobilequest

import com.minofen.redux.Action

data class MobileQuestChangeStep(val step: Int): Action
