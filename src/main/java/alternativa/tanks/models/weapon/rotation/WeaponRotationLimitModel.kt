/*
 * Gives a weapon its rotation limits from the vertical angles adapted off the current model
 * object.
 */
package alternativa.tanks.models.weapon.rotation

import alternativa.client.model.impl.Model
import alternativa.tanks.models.weapon.angles.verticals.VerticalAngles
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.WeaponRotationLimitModelBase

open class WeaponRotationLimitModel : WeaponRotationLimitModelBase(), WeaponRotationLimit {

    /**
     * Overridable; a null result makes either getter throw.
     */
    open fun verticalAngles(): VerticalAngles? =
            Model.currentObject.adapt(VerticalAngles::class)

    override val maxAngle: Float
        get() = verticalAngles()!!.angleDown
    /**
     * Negated, so upward travel lies below zero: angleUp 10 gives -10.
     */
    override val minAngle: Float
        get() = -verticalAngles()!!.angleUp
}
