/*
 * Redux action carrying the quest's step count, its rewards and the skip-step shop item id.
 */
package tanks.client.lobby.redux.mobilequest

import com.minofen.redux.Action

data class MobileQuestSetData(val countSteps: Int, val rewards: Map<Int, Reward>, val skipStepShopItemId: Long) : Action
