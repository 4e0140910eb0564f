/*
 * Holds the constructor data for a payment mode: an optional custom manual description, an
 * optional image, a description, a name and an order, set either field by field after the empty
 * constructor or all at once through the full one.
 */
package projects.tanks.multiplatform.panel.model.payment.modes

import alternativa.resources.types.ImageResource

class PayModeCC {
    var customManualDescription: String? = null

    var image: ImageResource? = null
    /**
     * Has no default value, so reading it before assignment, including through toString, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var description: String
    lateinit var name: String
    var order: Int = 0

    constructor()

    constructor(customManualDescription: String?, description: String, image: ImageResource?, name: String, order: Int) {
        this.customManualDescription = customManualDescription
        this.description = description
        this.image = image
        this.name = name
        this.order = order
    }

    override fun toString(): String {
        var str = "PayModeCC ["
        str += "customManualDescription = " + customManualDescription + " "
        str += "description = " + description + " "
        str += "image = " + image + " "
        str += "name = " + name + " "
        str += "order = " + order + " "
        str += "]";
        return str
    }

}
