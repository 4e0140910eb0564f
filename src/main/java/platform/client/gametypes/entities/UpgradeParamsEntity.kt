/*
 * Maps a property name and an upgrade level to a float by blending linearly between that
 * property's initial and final values. Lookup checks hidden properties first, then every group's
 * entries flattened in order, taking the first name match. The nested Deserializer unwraps a
 * "jsonData" object before Gson builds the entity.
 */
package platform.client.gametypes.entities

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

data class UpgradeParamsEntity(
        val properties: List<UpgradeProperty> = emptyList(),
        val hiddenProperties: List<PropertyValue> = emptyList()
) : GameTypeEntity {

    fun get(propertyName: String, upgradeLevel: Float): Float {
        var allProperties = hiddenProperties.find {
            it.property == propertyName
        }
        // Grouped entries are searched only when no hidden entry has this name.
        if (allProperties == null) {
            allProperties = properties.flatMap {
                it.properties
            }.find {
                it.property == propertyName
            }
        }

        // E.g. initial 10, final 20, level 0.5 gives 15; an unknown name gives 0f.
        return if (allProperties != null) {
            val inival = allProperties.initialValue
            inival + (allProperties.finalValue - inival) * upgradeLevel
        } else 0f
    }

    data class UpgradeProperty(
            val property: String = "",
            val properties: List<PropertyValue> = emptyList()
    )

    data class PropertyValue(
            val property: String = "",
            val initialValue: Float = 0f,
            val finalValue: Float = 0f
    )

    class Deserializer : JsonDeserializer<UpgradeParamsEntity> {
        val gson = Gson()

        override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): UpgradeParamsEntity {
            if (json == null) {
                return UpgradeParamsEntity()
            }

            // A plain Gson instance is used, so this deserializer is not invoked again on the
            // inner object.
            val data = json.asJsonObject.getAsJsonObject("jsonData")
            return gson.fromJson(data, typeOfT)
        }

    }
}
