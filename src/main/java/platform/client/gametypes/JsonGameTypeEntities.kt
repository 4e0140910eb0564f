/*
 * Turns a JSON object whose keys are entity names into a map from Kotlin class to the deserialized
 * entity object. The nested Deserializer is a Gson JsonDeserializer built with a name-to-class
 * table. It looks up each key in that table and has Gson's context deserialize the value into the
 * matching Java type. It then wraps the pairs in a JsonGameTypeEntities. The companion's
 * entityClasses is a table of that shape, pairing each name with a GameTypeEntity class.
 */
package platform.client.gametypes

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import kotlin.reflect.KClass

import platform.client.gametypes.entities.ArmorCommonEntity
import platform.client.gametypes.entities.ArtilleryShotEntity
import platform.client.gametypes.entities.BattleMapEntity
import platform.client.gametypes.entities.BonusCommonEntity
import platform.client.gametypes.entities.BonusCommonSoundEntity
import platform.client.gametypes.entities.BonusLightEntity
import platform.client.gametypes.entities.ColoringEntity
import platform.client.gametypes.entities.DroneParachuteEntity
import platform.client.gametypes.entities.EngineEntity
import platform.client.gametypes.entities.GameClassEntity
import platform.client.gametypes.entities.GameObjectEntity
import platform.client.gametypes.entities.GameTypeEntity
import platform.client.gametypes.entities.HoverChassisEntity
import platform.client.gametypes.entities.LaserPointerEntity
import platform.client.gametypes.entities.MapResourceEntity
import platform.client.gametypes.entities.MeteorStormEntity
import platform.client.gametypes.entities.Object3DSEntity
import platform.client.gametypes.entities.ShaftEntity
import platform.client.gametypes.entities.ShaftShotEntity
import platform.client.gametypes.entities.SmokyShotEntity
import platform.client.gametypes.entities.TankExplosionEntity
import platform.client.gametypes.entities.TrackedChassisEntity
import platform.client.gametypes.entities.TwinsShotEntity
import platform.client.gametypes.entities.UpgradeParamsEntity
import platform.client.gametypes.entities.WeaponCommonEntity

/**
 * Values are typed Any, so a lookup by KClass returns an object that must be cast to that class
 * before its fields can be used.
 */
data class JsonGameTypeEntities(
    val map: Map<KClass<*>, Any> = emptyMap()
) {
    /**
     * classMap decides which JSON keys are read and what class each value becomes; keys must match
     * exactly, since the lookup is a plain map get.
     */
    class Deserializer(val classMap: Map<String, KClass<*>>) : JsonDeserializer<JsonGameTypeEntities> {
        /**
         * For {"EngineEntity": {...}, "Unknown": {...}} with entityClasses, the result holds one
         * entry, EngineEntity::class to an EngineEntity; if two names map to the same class,
         * associate keeps the later pair.
         */
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): JsonGameTypeEntities {
            // Entities with names missing from classMap are skipped
            return json.asJsonObject.entrySet().mapNotNull { (key, value) ->
                classMap[key]?.let {
                    // it.java gives Gson the Java Class it needs, and the shared context applies
                    // the calling Gson's adapters to nested fields.
                    it to context.deserialize<Any>(value, it.java)
                }
            }.associate { it }
                .let(::JsonGameTypeEntities)

        }
    }

    /**
     * Prints only the entries, without the JsonGameTypeEntities(map=...) wrapper the data class
     * would print.
     */
    override fun toString(): String = map.toString()

    companion object {
        // Keys equal the simple class names; when this table is the classMap, an entity type not
        // listed here has its JSON dropped.
        val entityClasses: Map<String, KClass<out GameTypeEntity>> = mapOf(
            "GameClassEntity" to GameClassEntity::class,
            "UpgradeParamsEntity" to UpgradeParamsEntity::class,
            "Object3DSEntity" to Object3DSEntity::class,
            "ArmorCommonEntity" to ArmorCommonEntity::class,
            "HoverChassisEntity" to HoverChassisEntity::class,
            "TrackedChassisEntity" to TrackedChassisEntity::class,
            "ColoringEntity" to ColoringEntity::class,
            "BattleMapEntity" to BattleMapEntity::class,
            "MapResourceEntity" to MapResourceEntity::class,
            "GameObjectEntity" to GameObjectEntity::class,
            "TankExplosionEntity" to TankExplosionEntity::class,
            "EngineEntity" to EngineEntity::class,
            "WeaponCommonEntity" to WeaponCommonEntity::class,
            "SmokyShotEntity" to SmokyShotEntity::class,
            "TwinsShotEntity" to TwinsShotEntity::class,
            "ArtilleryShotEntity" to ArtilleryShotEntity::class,
            "ShaftEntity" to ShaftEntity::class,
            "ShaftShotEntity" to ShaftShotEntity::class,
            "BonusCommonEntity" to BonusCommonEntity::class,
            "BonusCommonSoundEntity" to BonusCommonSoundEntity::class,
            "BonusLightEntity" to BonusLightEntity::class,
            "DroneParachuteEntity" to DroneParachuteEntity::class,
            "LaserPointerEntity" to LaserPointerEntity::class,
            "MeteorStormEntity" to MeteorStormEntity::class
        )
    }
}
