/*
 * Pairs the segment materials with the 3D sounds for the heal and damage variants, so one value
 * carries both sets.
 */
package alternativa.tanks.battle.armor.components.ultimate.ares

import alternativa.audio.sound.Sound3D
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial

data class LightningSFX(
        val healMaterial: SegmentMaterial,
        val damageMaterial: SegmentMaterial,

        val healSound: Sound3D,
        val damageSound: Sound3D
)
