package projects.tanks.multiplatform.panel.model.payment.modes.android

/**
 * Holds the currency, item id and token of one purchase. The no-argument form leaves all three
 * unset, and toString throws until each is assigned.
 */
class PurchaseData() {
    lateinit var currency: String
    lateinit var itemId: String
    lateinit var token: String

    constructor(currency: String, itemId: String, token: String) : this() {
    		this.currency = currency
    		this.itemId = itemId
    		this.token = token
    	}

    override fun toString(): String = "PurchaseData [" + "currency = " + currency + " " + "itemId = " + itemId + " " + "token = " + token + " " + "]"
}
