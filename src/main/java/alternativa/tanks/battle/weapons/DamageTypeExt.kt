/*
 * Reports whether a damage type counts as chaos damage: the listed CHAOS_ constants return true
 * and every other DamageType returns false, so a newly added chaos constant returns false until it
 * gets a branch here.
 */
package alternativa.tanks.battle.weapons

import projects.tanks.multiplatform.battlefield.types.DamageType
import projects.tanks.multiplatform.battlefield.types.DamageType.*

fun DamageType.isChaos() = when (this) {
    CHAOS_WASP_BOMB -> true

    CHAOS_HOPPER -> true

    CHAOS_CRUSADER_PROJECTILE_EXPLOSION -> true

    CHAOS_HUNTER -> true

    CHAOS_ARES_PROJECTILE_HIT -> true
    CHAOS_ARES_PROJECTILE_EXPLOSION -> true

    CHAOS_MAMMOTH -> true

    CHAOS_METEOR_STORM -> true

    CHAOS_DEMOMAN_EXPLOSION -> true

    CHAOS_BOMB_BONUS -> true
    else -> false
}
