/*
 * Immutable quest state kept in the store and replaced through copy by mobileQuestReducer.
 */
package tanks.client.lobby.redux.mobilequest

data class MobileQuest(
    val countSteps: Int = 0,
    val rewards: Map<Int, Reward> = emptyMap(),
    val skipStepShopItemId: Long = 0L,
    val currentStep: Int = 0,
    val endTime: Long = 0L,
    val waitTakePrize: Boolean = false
)
