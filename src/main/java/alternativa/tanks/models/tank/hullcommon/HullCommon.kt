/*
 * Declares read access to a hull's deadColoring texture resource.
 */
package alternativa.tanks.models.tank.hullcommon

import alternativa.resources.types.TextureResource

interface HullCommon {
    val deadColoring: TextureResource
}
