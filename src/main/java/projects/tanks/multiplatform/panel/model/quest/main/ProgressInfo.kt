/*
 * Holds the progress of one quest condition: its condition type, the target value, and the new and
 * old values. It can be filled field by field after the empty constructor, or all at once through
 * the full constructor.
 */
package projects.tanks.multiplatform.panel.model.quest.main

public open class ProgressInfo {
    /**
     * Must be assigned before it is read, and toString reads it, because a lateinit property
     * throws when read while unset.
     */
    public lateinit var conditionType: ConditionType
    public var conditionValue: Int = 0
    public var newValue: Int = 0
    public var oldValue: Int = 0

    public constructor() {
    }

    public constructor(conditionType: ConditionType, conditionValue: Int, newValue: Int, oldValue: Int) {
        this.conditionType = conditionType
        this.conditionValue = conditionValue
        this.newValue = newValue
        this.oldValue = oldValue
    }

    override fun toString(): String {
        var result: String = "ProgressInfo [";
        result += "conditionType = ${this.conditionType} "
        result += "conditionValue = ${this.conditionValue} "
        result += "newValue = ${this.newValue} "
        result += "oldValue = ${this.oldValue} "
        result += "]";
        return result;
    }
}
