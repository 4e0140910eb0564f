/*
 * Mutable data holder for one quest condition: an optional battle mode, a quantity, a
 * skipForShowProgress flag and a required condition type. After the empty constructor, type stays
 * unset, so reading it, including through toString, throws until it is assigned.
 */
package projects.tanks.multiplatform.panel.model.quest.main

import projects.tanks.multiplatform.battleservice.BattleMode

public class ConditionInfo {
    public var battleMode: BattleMode? = null
    public var quantity: Int = 0
    public var skipForShowProgress: Boolean = false
    public lateinit var type: ConditionType

    public constructor() {}

    public constructor(
        battleMode: BattleMode?,
        quantity: Int,
        skipForShowProgress: Boolean,
        type: ConditionType
    ) {
        this.battleMode = battleMode
        this.quantity = quantity
        this.skipForShowProgress = skipForShowProgress
        this.type = type
    }

    /**
     * Output looks like "ConditionInfo [battleMode = null quantity = 3 skipForShowProgress = false
     * type = ... ]", each field followed by a space.
     */
    public override fun toString(): String {
        var res: String = "ConditionInfo "
        res += "["
        res += "battleMode = ${ battleMode } "
        res += "quantity = ${ quantity } "
        res += "skipForShowProgress = ${ skipForShowProgress } "
        res += "type = ${ type } "
        res += "]"
        return res
    }

}
