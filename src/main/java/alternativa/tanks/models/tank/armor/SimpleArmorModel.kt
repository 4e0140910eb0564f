/*
 * Implements the armor contract by returning the maximum health held in this model's
 * initialization parameters.
 */
package alternativa.tanks.models.tank.armor

import projects.tanks.multiplatform.battlefield.models.tankparts.armor.simple.SimpleArmorModelBase

class SimpleArmorModel : SimpleArmorModelBase(), Armor {
    override val maxHealth: Int
        get() = initParam.maxHealth
}
