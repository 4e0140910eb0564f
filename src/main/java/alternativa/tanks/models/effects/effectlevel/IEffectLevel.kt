/*
 * Level of an effect; EffectDescriptionModel sends 0 for objects without this model.
 */
package alternativa.tanks.models.effects.effectlevel

interface IEffectLevel {
    val effectLevel: Int
}
