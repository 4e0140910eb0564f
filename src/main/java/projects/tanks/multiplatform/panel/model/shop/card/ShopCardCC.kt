/*
 * Constructor data for a shop card, whose codec the shop card model registers. The empty
 * constructor leaves name and type unset, so reading either before assignment throws.
 */
package projects.tanks.multiplatform.panel.model.shop.card

import projects.tanks.multiplatform.panel.model.shop.cardtype.CardTypeEnum

class ShopCardCC {

    var activeUntil: Long = 0L
    lateinit var name: String
    var pinned: Boolean = false
    var sold: Boolean = false
    var sortIndex: Int = 0
    lateinit var type: CardTypeEnum

    constructor() {
    }

    constructor(activeUntil: Long, name: String, pinned: Boolean, sold: Boolean, sortIndex: Int, type: CardTypeEnum) {
        this.activeUntil = activeUntil
        this.name = name
        this.pinned = pinned
        this.sold = sold
        this.sortIndex = sortIndex
        this.type = type
    }

    /**
     * This reads name and type, so calling it on an object built with the empty constructor throws
     * until both are set.
     */
    override fun toString(): String {
        var s = "ShopCardCC [activeUntil = $activeUntil "
        s += "name = $name "
        s += "pinned = $pinned "
        s += "sold = $sold "
        s += "sortIndex = $sortIndex "
        s += "type = $type "
        s += "]"
        return s
    }

}
