/*
 * Carries one nullable Long, resistanceModule, as the constructor data that
 * RelatedResistanceModuleModelBase registers a codec for. The no-argument constructor leaves it at
 * 0, not null.
 */
package projects.tanks.multiplatform.garage.prototypes.item.modifiable.weapon

class RelatedResistanceModuleCC {
    var resistanceModule : Long? = 0L
    constructor() {
    }
    
    constructor(resistanceModule: Long?) {
        this.resistanceModule = resistanceModule
    }
    
    override fun toString(): String {
        return "RelatedResistanceModuleCC [" + "resistanceModule = " + resistanceModule + " ]"
    }
}
