/*
 * Construction data for the weekly quest model: a flag for new quests and a time value until the
 * next quest. These default to false and zero when the empty constructor is used.
 */
package projects.tanks.multiplatform.panel.model.quest.weekly

open class WeeklyQuestShowingCC {
    var hasNewQuests: Boolean = false
    var timeToNextQuest: Int = 0

    constructor()

    constructor(hasNewQuests: Boolean, timeToNextQuest: Int) {
        this.hasNewQuests = hasNewQuests
        this.timeToNextQuest = timeToNextQuest
    }

    override fun toString(): String {
        var result = "WeeklyQuestShowingCC ["
        result += "hasNewQuests = $hasNewQuests "
        result += "timeToNextQuest = $timeToNextQuest "
        return result + "]"
    }
}
