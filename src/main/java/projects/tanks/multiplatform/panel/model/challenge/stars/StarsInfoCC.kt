/*
 * Carries a star count for each battle pass flavor.
 */
package projects.tanks.multiplatform.panel.model.challenge.stars

import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum

class StarsInfoCC {

    /**
     * Unset after the empty constructor, so reading it before any assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var stars: Map<BattlePassFlavorEnum, Int>

    constructor() {}

    constructor(stars: Map<BattlePassFlavorEnum, Int>) {
        this.stars = stars
    }

    override fun toString(): String {
        return "StarsInfoCC [stars = $stars " + "]"
    }
}
