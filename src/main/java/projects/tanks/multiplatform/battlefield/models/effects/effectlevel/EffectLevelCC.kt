/*
 * Holds one integer effect level, used as this model's constructor data.
 */
package projects.tanks.multiplatform.battlefield.models.effects.effectlevel

class EffectLevelCC(
    var effectLevel: kotlin.Int = 0
) {
    override fun toString(): String {
        return "EffectLevelCC [" + "effectLevel = " + effectLevel + " " + "]"
    }
}
