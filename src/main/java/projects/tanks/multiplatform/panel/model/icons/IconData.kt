/*
 * Pairs one Icon kind with its image resource; both fields are lateinit, so after the no-argument
 * constructor they must be set before toString reads them.
 */
package projects.tanks.multiplatform.panel.model.icons

import alternativa.resources.types.ImageResource

class IconData {
    lateinit var icon: Icon
    lateinit var resource: ImageResource

    constructor(icon: Icon, resource: ImageResource) {
        this.icon = icon
        this.resource = resource
    }

    constructor() {}


    override fun toString(): String {
        var res = "IconData ["
        res += "icon = " + icon + " "
        res += "resource = " + resource + " "
        res += "]"
        return res
    }
}
