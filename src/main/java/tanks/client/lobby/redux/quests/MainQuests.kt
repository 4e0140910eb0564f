/*
 * Holds loaded main quests and rewarded quests with load and change flags, and derives the quest
 * list offered for partners.
 */
package tanks.client.lobby.redux.quests

import projects.tanks.multiplatform.panel.model.quest.main.ConditionType
import projects.tanks.multiplatform.panel.model.quest.main.MainQuestInfo

/**
 * questsForPartner has no backing field, so it is recomputed on each access and left out of
 * equality and copy; a quest holding any LINK_EMAIL or CONFIRM_EMAIL condition is dropped.
 */
data class MainQuests(
    val isLoaded: Boolean = false,
    val hasChanges: Boolean = false,
    val quests: List<MainQuestInfo> = emptyList(),
    val rewardedQuests: List<MainQuestInfo> = emptyList(),
    val eventPassShopItemId: Long? = null
){
    // Quests without any e-mail linking or e-mail confirmation condition
    val questsForPartner get() = quests.filterNot { main -> main.conditions.any { it.type == ConditionType.LINK_EMAIL } }.filterNot { main -> main.conditions.any { it.type == ConditionType.CONFIRM_EMAIL } }
}
