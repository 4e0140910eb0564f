/*
 * Implements VerticalAngles by reading angleUp and angleDown from the base model's initParam on
 * every access, so both values always reflect the current initParam.
 */
package alternativa.tanks.models.weapon.angles.verticals

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.angles.verticals.autoaiming.WeaponVerticalAnglesModelBase

class WeaponVerticalAnglesModel : WeaponVerticalAnglesModelBase(), VerticalAngles {

    override val angleUp: Float
        get() = initParam.angleUp
    override val angleDown: Float
        get() = initParam.angleDown
}
