/*
 * Pairs a Long resource with its LodType; neither field has a default.
 */
package platform.client.gametypes.entities

import projects.tanks.multiplatform.garage.models.item.lodlevel.LodType

data class LodLevelEntity(
    val resource: Long,
    val lodType: LodType
)
