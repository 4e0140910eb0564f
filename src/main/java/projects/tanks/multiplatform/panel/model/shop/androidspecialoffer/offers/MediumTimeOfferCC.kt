/*
 * Constructor data that holds one paint preview image.
 */
package projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers

import alternativa.resources.types.ImageResource

open class MediumTimeOfferCC() {
    /**
     * If the no-argument constructor is used and this is never set, reading it throws, and so does
     * toString.
     */
    lateinit var paintPreview: ImageResource

    constructor(paintPreview: ImageResource) : this() {
        this.paintPreview = paintPreview
    }

    override fun toString(): String {
        return "MediumTimeOfferCC [paintPreview = " + paintPreview + " " + "]"
    }
}
