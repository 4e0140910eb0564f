/*
 * Names one collected bonus with an integer value, as listed in ArchiveUserInfo.collectedBonuses.
 * toString needs name assigned first.
 */
package projects.tanks.multiplatform.battlefield.models.moderation

open class BonusRecord() {
    lateinit var name: String
    var value: Int = 0

    constructor(name: String, value: Int) : this() {
        this.name = name
        this.value = value
    }

    override fun toString(): String {
        var s: String = "BonusRecord [" + "name = " + name + " "
        s += "value = " + value + " " + "]"
        return s
    }
}
