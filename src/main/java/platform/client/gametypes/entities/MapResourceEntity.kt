/*
 * Wraps one Long resource as a GameTypeEntity, defaulting it to 0.
 */
package platform.client.gametypes.entities

data class MapResourceEntity(
    val resource: Long = 0
) : GameTypeEntity
