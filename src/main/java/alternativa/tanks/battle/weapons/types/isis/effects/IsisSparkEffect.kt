/*
 * Fades a wrapped animated sprite by setting its alpha to visibility and shrinking it uniformly;
 * status updates are ignored.
 */
package alternativa.tanks.battle.weapons.types.isis.effects

import alternativa.tanks.battle.weapons.effects.AnimatedSpriteEffect
import alternativa.tanks.sfx.FadingEffect

class IsisSparkEffect(effect: AnimatedSpriteEffect, fadeTime: Float) : FadingEffect<AnimatedSpriteEffect>(effect, fadeTime, fadeTime) {


    override fun updateEffectStatus(dt: Int) {
        // do nothing
    }

    override fun updateEffectVisibility(visibility: Float) {
        effect.sprite.alpha = visibility
        // Scale is linear in visibility, so visibility 1 gives 1.0 and visibility 0 gives
        // MIN_SCALE, which is 0.2.
        effect.sprite.setScale(IsisEffectsParams.MIN_SCALE + visibility * (1f - IsisEffectsParams.MIN_SCALE))
    }
}
