/*
 * Constructor data for TurretMechanismModelBase, holding one TurretMechanism.
 */
package projects.tanks.multiplatform.garage.prototypes.item.modifiable.weapon

class TurretMechanismCC {
    /**
     * After the no-argument constructor, reading this throws until it is assigned, and toString
     * reads it too.
     */
    lateinit var weaponType : TurretMechanism
    constructor() {
    }
    
    constructor(weaponType: TurretMechanism) {
        this.weaponType = weaponType
    }
    
    override fun toString(): String {
        return "TurretMechanismCC [" + "weaponType = " + weaponType + " ]"
    }
}
