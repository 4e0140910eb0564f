/*
 * Holds the list of property and value pairs for one item. toString prints the list with each
 * element's own toString.
 */
package projects.tanks.multiplatform.garage.models.item.properties

class ItemPropertiesCC() {

    /**
     * Lateinit, so the list must be assigned before it is read.
     */
    lateinit var properties: List<ItemGaragePropertyData>

    constructor(
        properties: List<ItemGaragePropertyData>
    ) : this() {
        this.properties = properties
    }

    override fun toString(): String {
        var result = "ItemPropertiesCC ["
        result += "properties = " + properties + " "
        return result + "]"
    }

}
