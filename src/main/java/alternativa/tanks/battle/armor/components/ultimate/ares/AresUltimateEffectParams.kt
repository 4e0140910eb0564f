/*
 * Holds a recoil force, a gun direction vector and a shot sound together as one immutable value.
 */
package alternativa.tanks.battle.armor.components.ultimate.ares

import alternativa.math.Vector3
import alternativa.resources.types.SoundResource

data class AresUltimateEffectParams(
    val recoilForce: Float,
    val localGunDirection: Vector3,
    val shotSound: SoundResource
)
