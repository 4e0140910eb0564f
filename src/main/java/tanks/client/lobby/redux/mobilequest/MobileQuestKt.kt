/*
 * Holds the shared ui handler used by the quest thunks, and the reducer that applies quest actions
 * to MobileQuest. Each recognised action copies only its own fields, and any other action returns
 * the state unchanged.
 */
@file:JvmName("MobileQuestKt")

package tanks.client.lobby.redux.mobilequest

import alternativa.ServiceDelegate
import alternativa.handler.PlatformHandler

val uiHandler: PlatformHandler by ServiceDelegate(name = "ui")

fun mobileQuestReducer(action: Any, quest: MobileQuest): MobileQuest {
    var question = quest
    if (action is MobileQuestSetData) {
        question = question.copy(
            countSteps = action.countSteps,
            rewards = action.rewards,
            skipStepShopItemId = action.skipStepShopItemId
        )
    } else if (action is MobileQuestSetUserData) {
        // endTime becomes an absolute time: 3600 seconds remaining at a current time of 1,000,000
        // ms gives 1,000,000 + 3,600,000 = 4,600,000.
        question = question.copy(
            currentStep = action.currentStep,
            endTime = System.currentTimeMillis() + action.remainingTimeInSec * 1000
        )
    } else if (action is MobileQuestChangeStep) {
        question = question.copy(
            currentStep = action.step
        )
    } else if (action is MobileQuestSetWaitPrizeState) {
        question = question.copy(
            waitTakePrize = action.state
        )
    }
    return question
}
