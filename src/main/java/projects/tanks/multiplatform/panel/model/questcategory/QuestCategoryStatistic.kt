/*
 * Holds the quest count and near-end time for one category, identified by questCategoryId.
 */
package projects.tanks.multiplatform.panel.model.questcategory

class QuestCategoryStatistic {
    /**
     * Defaults to 0L, not null; only the full constructor or a direct assignment makes it null.
     */
    var nearEndTime: Long? = 0L

    var questCategoryId: Long = 0L

    var quests: Int = 0

    constructor()

    constructor(nearEndTime: Long?, questCategoryId: Long, quests: Int) {
        this.nearEndTime = nearEndTime

        this.questCategoryId = questCategoryId

        this.quests = quests

    }

    override fun toString(): String {
        return "QuestCategoryStatistic [" +
                "nearEndTime = " +
                nearEndTime +
                " " +
                "questCategoryId = " +
                questCategoryId +
                " " +
                "quests = " +
                quests +
                " " +
                "]"
    }
}
