/*
 * Deserializes a JSON object of named children into JsonGameType values, recursing through the
 * context so that nested nodes use the same registered adapters.
 */
package platform.client.gametypes

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

data class JsonGameTypeChildren(
    val map: Map<String, JsonGameType> = mapOf()
) {
    override fun toString(): String = map.toString()

    class Deserializer : JsonDeserializer<JsonGameTypeChildren> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): JsonGameTypeChildren {
            // Throws if children is not a JSON object; the JSON keys only index this map.
            return JsonGameTypeChildren(
                    json.asJsonObject.entrySet()
                            .map { it.key to context.deserialize<JsonGameType>(it.value, JsonGameType::class.java) }
                            .toMap()
            )
        }
    }
}
