package projects.tanks.multiplatform.panel.model.quest.daily

/**
 * Constructor data registered under modelId; the no-arg constructor leaves hasNewQuests false and
 * timeToNextQuest zero.
 */
open class DailyQuestShowingCC() {
    var hasNewQuests: Boolean = false
    var timeToNextQuest: Int = 0

    constructor(hasNewQuests: Boolean, timeToNextQuest: Int) : this() {
        this.hasNewQuests = hasNewQuests
        this.timeToNextQuest = timeToNextQuest
    }

    override fun toString(): String {
        var _res = ""
        _res += "DailyQuestShowingCC [hasNewQuests = " + hasNewQuests + " "
        _res += "timeToNextQuest = " + timeToNextQuest + " "
        _res += "]"
        return _res
    }
}
