/*
 * Wraps one AndroidOfferKitFullData as the constructor data for a full-kit offer.
 */
package projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers

class AndroidOfferKitFullCC()  {
    lateinit var kitFullData: projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidOfferKitFullData

    constructor(
        kitFullData: projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidOfferKitFullData
    ) : this() {
        this.kitFullData = kitFullData
    }

    /**
     * This throws if kitFullData was never assigned, for example after the no-argument
     * constructor.
     */
    override fun toString(): String {
        var result = "AndroidOfferKitFullCC "
        result += "[kitFullData = $kitFullData" + " "
        result += "]"
        return result
    }
}
