/*
 * Describes one abonement entry by its bonus type, remaining time and shop category, with a
 * toString that lists all three. The user-abonements model decodes one of these for each update
 * call and passes it to updateAbonement.
 */
package projects.tanks.multiplatform.panel.model.abonements

import projects.tanks.multiplatform.commons.types.ShopAbonementBonusTypeEnum
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

class ShopAbonementData {
    lateinit var bonusType : ShopAbonementBonusTypeEnum
    var remainingTime : Long = 0
    lateinit var shopCategory : ShopCategoryEnum
    
    /**
     * This constructor leaves bonusType and shopCategory unset and remainingTime at 0, so toString
     * throws until both are assigned.
     */
    constructor()
    
    constructor(
        bonusType : ShopAbonementBonusTypeEnum,
        remainingTime : Long,
        shopCategory : ShopCategoryEnum
    ) {
        this.bonusType = bonusType
        this.remainingTime = remainingTime
        this.shopCategory = shopCategory
    }

    
    override fun toString() : String {
        // The result reads like "ShopAbonementData [bonusType = X remainingTime = 0 shopCategory =
        // Y ]".
        var s = "ShopAbonementData [bonusType = " + bonusType + " "
        s = s + ("remainingTime = " + remainingTime + " ")
        s = s + ("shopCategory = " + shopCategory + " ]")
        
        return s
    }
    
}
