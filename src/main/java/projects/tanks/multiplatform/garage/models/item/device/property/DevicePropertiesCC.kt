/*
 * Holds the device property entities used as constructor data by DevicePropertiesModelBase.
 */
package projects.tanks.multiplatform.garage.models.item.device.property

import projects.tanks.multiplatform.garage.models.item.device.property.entity.DevicePropertyEntity

class DevicePropertiesCC {
    /**
     * Lateinit: after the no-argument constructor it stays unset, and toString throws until it is
     * assigned.
     */
    lateinit var properties: List<DevicePropertyEntity>

    constructor()

    constructor(properties: List<DevicePropertyEntity>) {
        this.properties = properties
    }

    override fun toString(): String {
        var res = "DevicePropertiesCC ["
        res += "properties = " + properties + " "
        res += "]"
        return res
    }
}
