package projects.tanks.multiplatform.panel.model.questcategory

/**
 * Lists the four kinds of quest category.
 */
enum class QuestCategoryTypeEnum {
    SPECIAL,
    DAILY,
    WEEKLY,
    CHALLENGE
}
