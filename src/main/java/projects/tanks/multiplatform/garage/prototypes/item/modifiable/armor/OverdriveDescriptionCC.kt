/*
 * Holds an overdrive's display data as construction data for OverdriveDescriptionModelBase: name
 * is required, while description and icon may be null.
 */
package projects.tanks.multiplatform.garage.prototypes.item.modifiable.armor

import alternativa.resources.types.SvgImageResource

class OverdriveDescriptionCC {
    /**
     * Nullable fields print as null in toString; name is lateinit, so it is the only field that
     * throws when read unset.
     */
    var description: String? = null

    var icon: SvgImageResource? = null

    lateinit var name: String

    constructor()

    constructor(description: String?, icon: SvgImageResource?, name: String) {
        this.description = description
        this.icon = icon
        this.name = name
    }

    override fun toString(): String {
        var result = "OverdriveDescriptionCC ["
        result += "description = " + description + " "
        result += "icon = " + icon + " "
        result += "name = " + name + " "
        result += "]"
        return result
    }
}
