/*
 * Finds the light-effect items listed under an effect name, both as an indexing operator and as a
 * static getEffect function.
 */
package alternativa.tanks.battle.utils

import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightEffectItem
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

operator fun LightingSFXEntity.get(name: String): List<LightEffectItem> {
    // The first matching name wins, and an unknown name throws.
    return effects.find { it.effectName == name }?.items
            ?: throw RuntimeException("Effect '$name' not found")
}

/**
 * JvmName avoids a clash with the extension above, which compiles to the same static signature.
 */
@JvmName("getEffect")
fun get(entity: LightingSFXEntity, name: String): List<LightEffectItem> = entity[name]
