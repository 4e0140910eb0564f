/*
 * Redux action carrying the user's current quest step and the remaining seconds.
 */
package tanks.client.lobby.redux.mobilequest

import com.minofen.redux.Action

data class MobileQuestSetUserData(val currentStep: Int, val remainingTimeInSec: Long) : Action
