/*
 * Adds a quest level to the common quest fields. Both constructors call the empty parent
 * constructor, so the inherited lateinit fields stay unset until they are assigned separately.
 */
package projects.tanks.multiplatform.panel.model.quest.showing

import projects.tanks.multiplatform.panel.model.quest.common.specification.QuestLevel

open class QuestInfoWithLevel : CommonQuestInfo {
    lateinit var level: QuestLevel

    constructor() : super()

    constructor(level: QuestLevel) : super() {
        this.level = level
    }

    override fun toString(): String {
        var result = "QuestInfoWithLevel ["
        result += "level = $level "
        result += super.toString()
        return result + "]"
    }
}
