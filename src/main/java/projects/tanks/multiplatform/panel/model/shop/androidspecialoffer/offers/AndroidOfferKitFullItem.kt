/*
 * Describes one item in a full-kit offer: its name, preview image and an optional resistance
 * property.
 */
package projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers

class AndroidOfferKitFullItem()  {
    lateinit var name: kotlin.String

    lateinit var preview: alternativa.resources.types.ImageResource

    /**
     * This is the only nullable field and stays null when no resistance applies. toString prints
     * it as "null".
     */
    var resistance: projects.tanks.multiplatform.commons.types.ItemGarageProperty? = null

    constructor(
        name: kotlin.String,
        preview: alternativa.resources.types.ImageResource,
        resistance: projects.tanks.multiplatform.commons.types.ItemGarageProperty?
    ) : this() {
        this.name = name
        this.preview = preview
        this.resistance = resistance
    }

    /**
     * With name "X", this gives "AndroidOfferKitFullItem [name = X preview = … resistance = null
     * ]". It throws if name or preview is unset.
     */
    override fun toString(): String {
        var result = "AndroidOfferKitFullItem "
        result += "[name = $name" + " "
        result += "preview = $preview" + " "
        result += "resistance = $resistance" + " "
        result += "]"
        return result
    }
}
