/*
 * Plain holder for an optional description text and a list of image resources, filled by the
 * secondary constructor or by setting both properties.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.description

import alternativa.resources.types.ImageResource

class BottomDescriptionCC() {
    public var description: String? = null
    public lateinit var images: List<ImageResource>

    public constructor(description: String?, images: List<ImageResource>): this() {
        this.description = description;
        this.images = images;
    }

    /**
     * Throws if images was never set.
     */
    override fun toString(): String = 
        "BottomDescriptionCC" + " " + "[" + "description" + " = " + description.toString() + " " + "images" + " = " + images.toString() + " " + "]"
}
