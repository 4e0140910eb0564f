/*
 * Fades a laser effect by copying the visibility computed by the FadingEffect base straight into
 * the laser's alpha. It passes fadeTime for both of the base class's time arguments and does no
 * per-tick status work.
 */
package alternativa.tanks.battle.weapons.laserpointer.components

import alternativa.tanks.battle.weapons.sfx.laser.LaserEffect
import alternativa.tanks.sfx.FadingEffect

class FadingLaserEffect(
        val laserEffect: LaserEffect,
        fadeTime: Float
) : FadingEffect<LaserEffect>(laserEffect, fadeTime, fadeTime) {
    override fun updateEffectVisibility(visibility: Float) {
        effect.setAlpha(visibility)
    }

    override fun updateEffectStatus(dt: Int) {
        // Nothing to do
    }
}
