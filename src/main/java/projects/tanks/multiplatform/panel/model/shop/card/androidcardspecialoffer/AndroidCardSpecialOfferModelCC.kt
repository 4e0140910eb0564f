/*
 * Constructor data for the special offer card model: an optional icon, a flag for showing the card
 * as a special offer, and a sort index. The empty constructor leaves the icon null, the flag false
 * and the index 0.
 */
package projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer

import alternativa.resources.types.ScalableImageResource

class AndroidCardSpecialOfferModelCC {

    var icon: ScalableImageResource? = null
    var presentAsSpecialOffer: Boolean = false
    var sortIndex: Int = 0

    constructor() {
    }

    constructor(icon: ScalableImageResource?, presentAsSpecialOffer: Boolean, sortIndex: Int) {
        this.icon = icon
        this.presentAsSpecialOffer = presentAsSpecialOffer
        this.sortIndex = sortIndex
    }

    override fun toString(): String {
        var s = "AndroidCardSpecialOfferModelCC [icon = $icon "
        s += "presentAsSpecialOffer = $presentAsSpecialOffer "
        s += "sortIndex = $sortIndex "
        s += "]"
        return s
    }

}
