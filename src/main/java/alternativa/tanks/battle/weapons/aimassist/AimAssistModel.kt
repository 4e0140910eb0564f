/*
 * Builds aim assist settings from the model's init parameters when the object loads, with
 * visualise always enabled, and stores them as object data under the WeaponAimAssistSettings key.
 * The aimAssistSettings getter reads that same entry back, so objectLoaded must run before the
 * getter is used.
 */
package alternativa.tanks.battle.weapons.aimassist

import alternativa.client.model.ObjectLoadListener
import alternativa.math.DEG_AS_RAD
import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.aimassist.AimAssistModelBase

class AimAssistModel : AimAssistModelBase(), AimAssist, ObjectLoadListener {

    override fun objectLoaded() {
        val initParam = getInitParam()

        // Angle step is converted from degrees to radians
        val settings = WeaponAimAssistSettings(
                initParam.directionsCount,
                initParam.angleStep * DEG_AS_RAD,
                true)

        putData(WeaponAimAssistSettings::class, settings)
    }

    override val aimAssistSettings: AimAssistSettings
        get() = getMandatoryData(WeaponAimAssistSettings::class) as AimAssistSettings

}
