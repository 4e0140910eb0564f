/*
 * Fades a wrapped Isis beam by mapping visibility onto its alpha and width; status updates are
 * ignored.
 */
package alternativa.tanks.battle.weapons.types.isis.effects

import alternativa.tanks.sfx.FadingEffect

class FadingIsisBeamEffect(effect: IsisBeamEffect, fadeTime: Float) : FadingEffect<IsisBeamEffect>(effect, fadeTime, fadeTime) {

    override fun updateEffectStatus(dt: Int) {
        // do nothing
    }

    override fun updateEffectVisibility(visibility: Float) {
        effect.beam.alpha = visibility
        // Visibility 0.5 gives scale 0.2 + 0.5 * 0.8 = 0.6.
        effect.beam.scaleX = IsisEffectsParams.MIN_SCALE + visibility * (1f - IsisEffectsParams.MIN_SCALE)
    }

    fun setBuffedMode(buffed: Boolean) {
        effect.setBuffedMode(buffed)
    }
}
