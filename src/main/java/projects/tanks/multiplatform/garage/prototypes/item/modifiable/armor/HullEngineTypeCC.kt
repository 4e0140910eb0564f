/*
 * Holds one HullEngineType as construction data for HullEngineTypeModelBase; engineType is
 * lateinit, so reading it or calling toString before assignment throws.
 */
package projects.tanks.multiplatform.garage.prototypes.item.modifiable.armor

class HullEngineTypeCC {
    lateinit var engineType: HullEngineType

    constructor()

    constructor(engineType: HullEngineType) {
        this.engineType = engineType
    }

    override fun toString(): String {
        var result = "HullEngineTypeCC ["
        result += "engineType = " + engineType + " "
        result += "]"
        return result
    }
}
