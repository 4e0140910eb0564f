/*
 * Describes one status effect by its id, its name, whether it is positive, and its life type. It
 * has a readable toString.
 */
package projects.tanks.multiplatform.battlefield.models.battle.status

import projects.tanks.multiplatform.battlefield.models.status.StatusEffectLifeType

open class StatusEffectDescription() {
    var id: Long = 0
    /**
     * After the no-arg constructor, name and type stay unset, and toString throws until both are
     * assigned.
     */
    lateinit var name: String
    var positive: Boolean = false
    lateinit var type: StatusEffectLifeType

    constructor(id: Long, name: String, positive: Boolean, type: StatusEffectLifeType) : this() {
        this.id = id
        this.name = name
        this.positive = positive
        this.type = type
    }

    override fun toString(): String {
        var result = "StatusEffectDescription ["
        result += "id = $id "
        result += "name = $name "
        result += "positive = $positive "
        result += "type = $type "
        result += "]"
        return result
    }
}
