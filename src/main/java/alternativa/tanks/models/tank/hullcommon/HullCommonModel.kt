/*
 * Implements HullCommon by reading deadColoring straight from initParam on each access, with no
 * caching.
 */
package alternativa.tanks.models.tank.hullcommon

import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.common.HullCommonModelBase

class HullCommonModel : HullCommonModelBase(), HullCommon {
    override val deadColoring: TextureResource
        get() = initParam.deadColoring
}
