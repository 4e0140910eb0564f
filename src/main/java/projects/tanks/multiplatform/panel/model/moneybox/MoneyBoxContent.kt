/*
 * One money box snapshot of coins, crystals and a box type; MoneyBoxModelBase decodes it as the
 * nullable current and previous values it passes to updated.
 */
package projects.tanks.multiplatform.panel.model.moneybox

import projects.tanks.multiplatform.panel.model.moneybox.shopitem.MoneyBoxTypeEnum

class MoneyBoxContent {
    var coins : Int = 0
    var crystals : Int = 0
    /**
     * The type field is lateinit, so toString on an instance from the empty constructor throws
     * until it is set.
     */
    lateinit var type : MoneyBoxTypeEnum

    constructor()
    constructor(
        coins : Int,
        crystals : Int,
        type : MoneyBoxTypeEnum
    ) {
        this.coins = coins
        this.crystals = crystals
        this.type = type
    }

    public override fun toString()
        = "MoneyBoxContent [coins = ${coins} crystals = ${crystals} type = ${type} ]"
}
