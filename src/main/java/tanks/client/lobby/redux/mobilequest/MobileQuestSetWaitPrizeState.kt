/*
 * Redux action carrying a single boolean for the waiting-prize state.
 */
package tanks.client.lobby.redux.mobilequest

import com.minofen.redux.Action

data class MobileQuestSetWaitPrizeState(val state: Boolean) : Action
