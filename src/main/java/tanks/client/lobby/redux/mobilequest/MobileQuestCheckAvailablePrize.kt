/*
 * Thunk that sets the waiting-prize flag only when the quest has not expired and there is a reward
 * for step currentStep + 1.
 */
package tanks.client.lobby.redux.mobilequest

import kotlin.Unit

import tanks.client.lobby.redux.Thunk

class MobileQuestCheckAvailablePrize: Thunk<Unit>({
        store ->
    val mobileQuest = store.state.mobileQuest
    if (mobileQuest.run { endTime > System.currentTimeMillis() && rewards.containsKey(currentStep + 1) }) {
        store.dispatch(MobileQuestSetWaitPrizeState(true))
    }
})
