/*
 * Holds the actions, thunks and reducer for the main quests state slice. The two thunks first
 * dispatch a plain action that updates the quest lists. They then call checkAndHideNotification,
 * which reads the updated state and clears the hasChanges flag when nothing is left to announce.
 * The reducer turns each plain action into a copied MainQuests value.
 */
package tanks.client.lobby.redux.quests

import com.minofen.redux.Action
import com.minofen.redux.Store
import projects.tanks.multiplatform.panel.model.quest.main.MainQuestInfo
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk

object MainQuestsAction {
    object HasChanges : Action
    object ChangesShowed : Action

    data class LoadQuests(val categoryId: Long? = null) : Action
    data class SetQuests(val quests: List<MainQuestInfo>) : Action
    /**
     * The quest is recorded as rewarded first, so the check that follows leaves it out of the
     * not-rewarded set.
     */
    data class GetReward(val quest: MainQuestInfo) : Thunk<Unit>({ store ->
        store.dispatch(AddRewardedQuest(quest))
        MainQuestsAction.checkAndHideNotification(store)
    })

    data class AddRewardedQuest(val quest: MainQuestInfo) : Action

    data class QuestsLoaded(val quests: List<MainQuestInfo>) : Thunk<Unit>({ store ->
        store.dispatch(SetQuests(quests))
        MainQuestsAction.checkAndHideNotification(store)
    })

    data class SetEventPassShopItemId(val shopItemId: Long?) : Action

    /**
     * Considers only quests whose minRank the user's rank meets and that are not yet rewarded.
     */
    internal fun checkAndHideNotification(store: Store<TOState>) {
        val thisMonthQuests = store.state.mainQuest.quests
                .filter { store.state.user.rank >= it.minRank }
                .toMutableList()
        val notRewardedQuests = mutableListOf<MainQuestInfo>()
        thisMonthQuests.forEach {
            if (!store.state.mainQuest.rewardedQuests.contains(it)) {
                notRewardedQuests.add(it)
            }
        }
        val hasCompletedQuests = notRewardedQuests.any { it.completed }
        val hasQuestWithCustomNotification = notRewardedQuests.any { !it.skipNewNotification }
        // For example, take one completed quest that is already rewarded and one uncompleted quest
        // with skipNewNotification true. Both flags are false, so ChangesShowed is dispatched.
        if (!hasCompletedQuests && !hasQuestWithCustomNotification) {
            store.dispatch(ChangesShowed)
        }
    }

    /**
     * Every branch returns a copy with only its own fields changed, and unmatched actions return
     * the input unchanged.
     */
    fun reduce(action: Any, quests: MainQuests): MainQuests =
        when (action) {
            is LoadQuests -> {
                quests.copy(isLoaded = false)
            }
            is QuestsLoaded -> {
                quests.copy(isLoaded = true)
            }
            HasChanges -> {
                quests.copy(hasChanges = true)
            }
            ChangesShowed -> {
                quests.copy(hasChanges = false)
            }
            is SetQuests -> {
                // A new quest list also empties rewardedQuests, so rewards recorded against the
                // previous list are dropped.
                quests.copy(quests = extractCompletedQuests(action.quests)
                        , rewardedQuests = emptyList())
            }
            is AddRewardedQuest -> {
                quests.copy(rewardedQuests = quests.rewardedQuests + action.quest)
            }
            is SetEventPassShopItemId -> {
                quests.copy(eventPassShopItemId = action.shopItemId)
            }
            else -> quests
        }

}
