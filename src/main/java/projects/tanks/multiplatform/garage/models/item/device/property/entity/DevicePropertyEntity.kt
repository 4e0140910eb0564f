/*
 * One device property change: a DevicePropertyOperation, the ItemProperty it targets, and a float
 * value. DevicePropertiesCC carries a list of these.
 */
package projects.tanks.multiplatform.garage.models.item.device.property.entity

import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

class DevicePropertyEntity {
    /**
     * Both lateinit fields must be set before toString reads them. The no-argument constructor
     * leaves them unset, and value defaults to 0.0f.
     */
    lateinit var operation: DevicePropertyOperation
    lateinit var property: ItemProperty
    var value: Float = 0.0f

    constructor()

    constructor(operation: DevicePropertyOperation, property: ItemProperty, value: Float) {
        this.operation = operation
        this.property = property
        this.value = value
    }

    override fun toString(): String {
        var res = "DevicePropertyEntity ["
        res += "operation = " + operation + " "
        res += "property = " + property + " "
        res += "value = " + value + " "
        res += "]"
        return res
    }
}
