/*
 * Holds lighting effect data as immutable records and converts them to the matching multiplatform
 * server entities. An effect has a name and a list of timed items. toServerEntity walks each
 * effect and its items, copying every field by name into the server types.
 */
package platform.client.gametypes.entities

import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightEffectItem
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingEffectEntity as LightingEffectServerEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity as LightingSFXServerEntity

data class LightingSFXEntity(
    val effects: List<LightingEffect> = emptyList()
) {
    data class LightingEffect(
        val effectName: String = "",
        val items: List<LightingEffectItem> = emptyList()
    )

    /**
     * Every field has a zero or empty default, so an item built with no arguments still converts.
     * time and color pass to the server type unchanged.
     */
    data class LightingEffectItem(
        val time: Int = 0,
        val intensity: Float = 0F,
        val color: String = "",
        val attenuationBegin: Float = 0F,
        val attenuationEnd: Float = 0F,
        val penumbraAngle: Float = 0F,
        val umbraAngle: Float = 0F
    )

    /**
     * map keeps list order, so effects and items reach the server in the same order. An empty
     * effects list gives a server entity with no effects.
     */
    fun toServerEntity(): LightingSFXServerEntity {
        return LightingSFXServerEntity(effects = effects.map {
            LightingEffectServerEntity(
                effectName = it.effectName,
                items = it.items.map { item ->
                    LightEffectItem(
                        attenuationBegin = item.attenuationBegin,
                        attenuationEnd = item.attenuationEnd,
                        color = item.color,
                        intensity = item.intensity,
                        penumbraAngle = item.penumbraAngle,
                        time = item.time,
                        umbraAngle = item.umbraAngle
                    )
                }
            )
        })
    }
}
