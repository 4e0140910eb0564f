/*
 * Carries an ImageResource for an item. toString prints the image inside brackets.
 */
package projects.tanks.multiplatform.garage.models.item.present

import alternativa.resources.types.ImageResource

class PresentItemCC() {

    /**
     * Lateinit, so reading it before it is assigned, including from toString, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var image: ImageResource

    constructor(
        image: ImageResource
    ) : this() {
        this.image = image
    }

    override fun toString(): String {
        var result = "PresentItemCC ["
        result += "image = " + image + " "
        return result + "]"
    }

}
