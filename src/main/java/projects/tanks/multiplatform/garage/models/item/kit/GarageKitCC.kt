/*
 * Holds the construction data for a garage kit: a discount, an image and the list of kit items.
 * Either constructor fills it, and toString prints it.
 */
package projects.tanks.multiplatform.garage.models.item.kit

import alternativa.resources.types.ImageResource

class GarageKitCC {
    /**
     * With the empty constructor this stays 0. Otherwise the value passed in is stored with no
     * range check.
     */
    var discountInPercent: Int = 0
    lateinit var image: ImageResource
    lateinit var kitItems: List<KitItem>

    constructor() {}
    constructor(discountInPercent: Int, image: ImageResource, kitItems: List<KitItem>) {
        this.discountInPercent = discountInPercent
        this.image = image
        this.kitItems = kitItems
    }

    /**
     * Reading image or kitItems before they are assigned throws, because both are lateinit.
     */
    override fun toString(): String {
        var result = "GarageKitCC "
        result += "[" + "discountInPercent" + " = " + discountInPercent + " "
        result += "image" + " = " + image + " "
        result += "kitItems" + " = " + kitItems + " "
        result += "]"
        return result
    }
}
