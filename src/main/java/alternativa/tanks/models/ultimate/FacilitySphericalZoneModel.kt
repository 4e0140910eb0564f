/*
 * Returns the facility zone's radius and center height straight from the server init params, read
 * on every access.
 */
package alternativa.tanks.models.ultimate

import projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity.FacilitySphericalZoneModelBase

class FacilitySphericalZoneModel : FacilitySphericalZoneModelBase(), FacilitySphericalZone {
    override val radius: Float
        get() = initParam.radius

    override val centerOffsetZ: Float
        get() = initParam.centerOffsetZ
}
