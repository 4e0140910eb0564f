/*
 * Constructor data for IconsProviderModelBase: a list of IconData, which must be assigned before
 * toString reads it.
 */
package projects.tanks.multiplatform.panel.model.icons

class IconsProviderCC {
    lateinit var icons: List<IconData>


    constructor(icons: List<IconData>) {
        this.icons = icons
    }

    constructor() {}


    override fun toString(): String {
        var res = "IconsProviderCC ["
        res += "icons = " + icons + " "
        res += "]"
        return res
    }
}
