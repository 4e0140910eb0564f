/*
 * Constructor data for the money box item model: its novelty and its type.
 */
package projects.tanks.multiplatform.panel.model.moneybox.shopitem

class MoneyBoxItemCC {

    lateinit var novelty: MoneyBoxNoveltyEnum

    lateinit var type: MoneyBoxTypeEnum

    /**
     * This constructor leaves both lateinit fields unset. Reading either one, toString included,
     * throws until it is assigned.
     */
    constructor(){}

	constructor(
				novelty: MoneyBoxNoveltyEnum, 				type: MoneyBoxTypeEnum 	) {
        this.novelty = novelty
        this.type = type 
	}
	
	override fun toString(): String {
		var s = "MoneyBoxItemCC ["
		s += "novelty = " + novelty + " "
		s += "type = " + type + " "
		return s + "]"
	}
 }
