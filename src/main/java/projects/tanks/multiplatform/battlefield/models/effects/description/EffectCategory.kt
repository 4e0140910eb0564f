/*
 * Names the four kinds an effect description can be classed under.
 */
package projects.tanks.multiplatform.battlefield.models.effects.description

enum class EffectCategory {
    INVENTORY,
    BONUS,
    OVERDRIVE,
    OTHER
}
