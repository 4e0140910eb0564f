package projects.tanks.multiplatform.panel.model.quest.daily

import projects.tanks.multiplatform.panel.model.quest.showing.QuestInfoWithLevel

/**
 * The no-arg constructor leaves canSkipForFree false and skipCost zero; toString nests the
 * parent's text inside the brackets.
 */
open class DailyQuestInfo() : QuestInfoWithLevel() {
    var canSkipForFree: Boolean = false
    var skipCost: Int = 0

    constructor(canSkipForFree: Boolean, skipCost: Int) : this() {
        this.canSkipForFree = canSkipForFree
        this.skipCost = skipCost
    }

    override fun toString(): String {
        var _res = ""
        _res += "DailyQuestInfo [canSkipForFree = " + canSkipForFree + " "
        _res += "skipCost = " + skipCost + " " + super.toString()
        _res += "]"
        return _res
    }
}
