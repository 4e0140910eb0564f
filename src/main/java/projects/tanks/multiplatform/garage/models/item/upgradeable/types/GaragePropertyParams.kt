/*
 * Mutable holder for one garage property entry: the ItemGarageProperty, its PropertyData list, a
 * precision and an info-visibility flag. The empty constructor leaves the lateinit fields
 * unassigned, so reading them first throws.
 */
package projects.tanks.multiplatform.garage.models.item.upgradeable.types

import projects.tanks.multiplatform.commons.types.ItemGarageProperty

open class GaragePropertyParams {
    
    var precision: Int = 0
    
    lateinit var properties: List<PropertyData>
    
    lateinit var property: ItemGarageProperty

    
    /**
     * 0 != 0 is false, so entries are hidden by default.
     */
    var visibleInInfo: Boolean = 0 != 0
    

    constructor()

    constructor(precision: Int, properties: List<PropertyData>, property: ItemGarageProperty, visibleInInfo: Boolean) {
            this.precision = precision
            this.properties = properties
            this.property = property
            this.visibleInInfo = visibleInInfo
    }

    override fun toString(): String {
        // The ${""} inserts nothing, so fields are separated only by the trailing space.
        return "GaragePropertyParams [${""}" +
            "precision = $precision ${""}" +
            "properties = $properties ${""}" +
            "property = $property ${""}" +
            "visibleInInfo = $visibleInInfo ${""}" +
        "]"
    }
}
