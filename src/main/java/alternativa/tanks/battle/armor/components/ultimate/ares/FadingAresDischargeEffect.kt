/*
 * Wraps an Ares discharge effect in the generic fade-in and fade-out behaviour and turns the
 * visibility it is given into the beam's alpha and horizontal scale.
 */
package alternativa.tanks.battle.armor.components.ultimate.ares

import alternativa.tanks.sfx.FadingEffect

class FadingAresDischargeEffect(effect: AresUltimateDischargeEffect,
                                fadeInTime: Float = START_FADE_TIME,
                                fadeOutTime: Float = END_FADE_TIME
) : FadingEffect<AresUltimateDischargeEffect>(effect, fadeInTime, fadeOutTime) {

    override fun updateEffectVisibility(visibility: Float) {
        effect.beam.alpha = visibility
        // At visibility 0 the scale is 0.2, at 0.5 it is 0.6 and at 1 it is 1, so the beam widens
        // as it appears.
        effect.beam.scaleX = 0.2f + 0.8f * visibility
    }

    /**
     * Only the visibility is animated here, so there is no per-frame state to update.
     */
    override fun updateEffectStatus(dt: Int) {
        // ничего не делаем
    }

    companion object {
        const val START_FADE_TIME = 0.1f
        const val END_FADE_TIME = 0f
    }
}
