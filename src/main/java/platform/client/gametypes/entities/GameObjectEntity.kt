/*
 * Holds a Long id and an optional name that may stay null.
 */
package platform.client.gametypes.entities

data class GameObjectEntity(
    val id: Long = 0L,
    val name: String? = null
) : GameTypeEntity
