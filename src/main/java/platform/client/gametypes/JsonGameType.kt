/*
 * Raw JSON form of one game-type node, read by Gson with custom adapters for the children map, the
 * entity map and UpgradeParamsEntity.
 */
package platform.client.gametypes

import com.google.gson.GsonBuilder
import platform.client.gametypes.entities.UpgradeParamsEntity
import platform.client.resource.JsonData

/**
 * Every property has a default, so fields that are missing from the JSON end up empty rather than
 * null.
 */
data class JsonGameType(
    val name: String = "",
    val children: JsonGameTypeChildren = JsonGameTypeChildren(),
    val entities: JsonGameTypeEntities = JsonGameTypeEntities()
) : JsonData {

    companion object {
        fun fromJson(json: String): JsonGameType {
            return GsonBuilder()
                .registerTypeAdapter(JsonGameTypeChildren::class.java, JsonGameTypeChildren.Deserializer())
                .registerTypeAdapter(JsonGameTypeEntities::class.java, JsonGameTypeEntities.Deserializer(JsonGameTypeEntities.entityClasses))
                .registerTypeAdapter(UpgradeParamsEntity::class.java, UpgradeParamsEntity.Deserializer())
                .create().fromJson(json, JsonGameType::class.java)
        }
    }
}
