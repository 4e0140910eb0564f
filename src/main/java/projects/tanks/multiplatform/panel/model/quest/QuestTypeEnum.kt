package projects.tanks.multiplatform.panel.model.quest

/**
 * Kinds of quest; declaration order fixes each constant's ordinal.
 */
enum class QuestTypeEnum {
    MAIN,
    DAILY,
    WEEKLY,
    CHALLENGE,
}
