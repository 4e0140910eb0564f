/*
 * Holds the fields shared by displayed quests: description, target and current progress values,
 * image, prizes and id. The empty constructor leaves the lateinit fields unset, so they must be
 * assigned before they are read. The full constructor sets every field.
 */
package projects.tanks.multiplatform.panel.model.quest.showing

import alternativa.resources.types.ImageResource

open class CommonQuestInfo {
    lateinit var description: String
    var finishCriteria: Int = 0
    lateinit var image: ImageResource
    lateinit var prizes: List<QuestPrizeInfo>
    var progress: Int = 0
    var questId: Long = 0L

    constructor()

    constructor(
        description: String,
        finishCriteria: Int,
        image: ImageResource,
        prizes: List<QuestPrizeInfo>,
        progress: Int,
        questId: Long
    ) {
        this.description = description
        this.finishCriteria = finishCriteria
        this.image = image
        this.prizes = prizes
        this.progress = progress
        this.questId = questId
    }

    /**
     * Reads every lateinit field, so it throws UninitializedPropertyAccessException on an object
     * whose fields were never assigned.
     */
    override fun toString(): String {
        var result = "CommonQuestInfo ["
        result += "description = $description "
        result += "finishCriteria = $finishCriteria "
        result += "image = $image "
        result += "prizes = $prizes "
        result += "progress = $progress "
        result += "questId = $questId "
        return result + "]"
    }
}
