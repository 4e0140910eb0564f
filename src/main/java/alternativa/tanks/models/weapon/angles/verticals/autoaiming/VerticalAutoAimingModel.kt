/*
 * Builds the VerticalAutoAiming for the model's current object on every read, taking the up and
 * down angles from its VerticalAngles adapter. If the object also has a weakening model, its
 * full-damage distance selects the distance-based ray count. Otherwise the fixed-density count is
 * used. Nothing is cached, so each access creates a new instance.
 */
package alternativa.tanks.models.weapon.angles.verticals.autoaiming

import alternativa.client.model.impl.Model
import alternativa.tanks.models.weapon.angles.verticals.VerticalAngles
import alternativa.tanks.models.weapon.weakening.IWeaponWeakeningModel
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.angles.verticals.VerticalAutoAimingModelBase

class VerticalAutoAimingModel : VerticalAutoAimingModelBase(), IVerticalAutoAiming {

    override val verticalAutoAiming: VerticalAutoAiming
        get() {
            val weaponVerticalAngles = Model.getCurrentObject().adapt(VerticalAngles::class)
            val angleUp = weaponVerticalAngles.angleUp
            val angleDown = weaponVerticalAngles.angleDown
            return if (Model.getCurrentObject().hasModel(IWeaponWeakeningModel::class)) {
                // The full-damage distance sets ray spacing. A larger distance gives denser rays,
                // up to the cap.
                val fullDamageDistance = Model.getCurrentObject().adapt(IWeaponWeakeningModel::class)
                    .distanceWeakening.fullDamageDistance
                VerticalAutoAiming.create(angleUp, angleDown, fullDamageDistance)
            } else {
                VerticalAutoAiming.create(angleUp, angleDown)
            }
        }
}
