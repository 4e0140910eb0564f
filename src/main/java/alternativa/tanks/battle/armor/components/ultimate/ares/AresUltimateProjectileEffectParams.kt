/*
 * Holds the textures, effect resources and sounds for one projectile together as a single
 * immutable value.
 */
package alternativa.tanks.battle.armor.components.ultimate.ares

import alternativa.resources.types.EffectsResource
import alternativa.resources.types.SoundResource
import alternativa.utils.resources.textures.GLTexture

/**
 * Effects and sounds come in matching heal and damage pairs beside the flight and explosion ones,
 * and the generated equals compares all ten fields.
 */
data class AresUltimateProjectileEffectParams(
        val lightningTexture: GLTexture,
        val noiseTexture: GLTexture,

        val projectileEffectResource: EffectsResource,
        val explosionEffectResource: EffectsResource,
        val healEffectResource: EffectsResource,
        val damageEffectResource: EffectsResource,
        val flightSound: SoundResource,
        val explosionSound: SoundResource,
        val damageSound: SoundResource,
        val healSound: SoundResource
)
