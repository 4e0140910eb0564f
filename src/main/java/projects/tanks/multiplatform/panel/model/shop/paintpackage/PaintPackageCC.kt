/*
 * Carries a paint package's description, group and name, filled by the full constructor or
 * assigned later, and renders them as text.
 */
package projects.tanks.multiplatform.panel.model.shop.paintpackage

class PaintPackageCC {
    var description: String? = null
    var group = 0
    lateinit var name: String

    /**
     * Leaves name unset, so toString throws until it is assigned.
     */
    constructor() {}
    constructor(description: String?, group: Int, name: String) {
        this.description = description
        this.group = group
        this.name = name
    }

    override fun toString(): String {
        var result = "PaintPackageCC [" + ""
        run { result += "description = " + description + " " }
        run { result += "group = " + group + " " }
        run { result += "name = " + name + " " }
        result += "]"
        return result
    }
}
