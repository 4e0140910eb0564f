/*
 * Holds the data argument of an incoming notify call: a flag and a BattleInfoData.
 */
package projects.tanks.multiplatform.panel.model.battleinvite

import projects.tanks.multiplatform.tanksservices.types.battle.BattleInfoData

open class BattleInviteMessage {

    var availableSlot: Boolean = false

    /**
     * The empty constructor leaves this unset, and reading it before it is assigned throws.
     */
    lateinit var battleData: BattleInfoData

    constructor() {

    }

    constructor(availableSlot: Boolean, battleData: BattleInfoData ) {
        this.availableSlot = availableSlot
        this.battleData = battleData
    }

    override fun toString(): String {
        return "BattleInviteMessage [availableSlot = $availableSlot battleData = $battleData ]"
    }
}
