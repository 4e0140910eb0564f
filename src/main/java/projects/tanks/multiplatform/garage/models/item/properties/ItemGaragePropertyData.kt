/*
 * Pairs one ItemGarageProperty with its value, which is held as text.
 */
package projects.tanks.multiplatform.garage.models.item.properties

import projects.tanks.multiplatform.commons.types.ItemGarageProperty

class ItemGaragePropertyData() {

    /**
     * Both fields are lateinit. Reading either before a constructor or caller assigns it,
     * including from toString, throws UninitializedPropertyAccessException.
     */
    lateinit var property: ItemGarageProperty

    lateinit var value: String

    constructor(
        property: ItemGarageProperty,
        value: String
    ) : this() {
        this.property = property
        this.value = value
    }

    override fun toString(): String {
        var result = "ItemGaragePropertyData ["
        result += "property = " + property + " "
        result += "value = " + value + " "
        return result + "]"
    }

}
