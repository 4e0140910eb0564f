/*
 * Nine main quest client action kinds, with NONE first at ordinal zero.
 */
package projects.tanks.multiplatform.panel.model.quest.main

public enum class MainQuestClientActionType {
    NONE,
    BATTLE,
    SELECT_BATTLE_MODE,
    SETTINGS,
    CONTAINERS,
    QUESTS,
    GARAGE,
    SHOP,
    QUEST_CATEGORY
}
