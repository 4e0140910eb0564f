/*
 * Mutable holder that pairs an ItemProperty with an initial and a final Float value. It is used as
 * an entry in GaragePropertyParams.properties. With the empty constructor, property stays
 * unassigned until set.
 */
package projects.tanks.multiplatform.garage.models.item.upgradeable.types

import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

open class PropertyData {
    
    var finalValue: Float = 0f
    
    var initialValue: Float = 0f
    
    lateinit var property: ItemProperty
    

    constructor()

    constructor(finalValue: Float, initialValue: Float, property: ItemProperty) {
            this.finalValue = finalValue
            this.initialValue = initialValue
            this.property = property
    }

    /**
     * Prints both values and the property's own toString.
     */
    override fun toString(): String {
        return "PropertyData [${""}" +
            "finalValue = $finalValue ${""}" +
            "initialValue = $initialValue ${""}" +
            "property = $property ${""}" +
        "]"
    }
}
