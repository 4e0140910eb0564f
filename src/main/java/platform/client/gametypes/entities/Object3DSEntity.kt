/*
 * Game type entity holding a list of LodLevelEntity values, empty by default.
 */
package platform.client.gametypes.entities

data class Object3DSEntity(
        val resource: List<LodLevelEntity> = emptyList()
): GameTypeEntity
