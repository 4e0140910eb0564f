package projects.tanks.multiplatform.panel.model.quest.common.specification

/**
 * Difficulty levels, declared in order from EASY to HARD.
 */
enum class QuestLevel {
    EASY,
    NORMAL,
    HARD
}
