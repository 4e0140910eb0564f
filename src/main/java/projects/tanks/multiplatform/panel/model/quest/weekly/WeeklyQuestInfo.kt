/*
 * Weekly quest entry that adds no fields; only toString differs, wrapping the parent's text.
 */
package projects.tanks.multiplatform.panel.model.quest.weekly

import projects.tanks.multiplatform.panel.model.quest.showing.QuestInfoWithLevel

open class WeeklyQuestInfo : QuestInfoWithLevel() {
    override fun toString(): String {
        return "WeeklyQuestInfo [" + super.toString() + "]"
    }
}
