/*
 * Carries an optional preview image for a skin, which defaults to null and then prints as null.
 */
package projects.tanks.multiplatform.garage.skins.skinpreview

import alternativa.resources.types.ImageResource

class SkinPreviewCC(var preview: ImageResource? = null) {


    override fun toString(): String {
        return "SkinPreviewCC [preview = " + preview + " ]"
    }

}
