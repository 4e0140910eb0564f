/*
 * Tuning constants for Twins sprites, explosions and hit marks; HIT_MARK_LIFE_TIME works out as
 * 1000 + 2000 = 3000.
 */
package alternativa.tanks.models.weapon.twins

object TwinsShotParams {
    const val SPRITE_SIZE = 250F
    const val EXPLOSION_SPRITE_SIZE = 300F
    const val EXPLOSION_OFFSET_TO_CAMERA = 110F
    const val ALPHA_FADE_DISTANCE = 500F
    const val HIT_MARK_RADIUS = 100F
    const val HIT_MARK_FADE_TIME = 1000
    const val HIT_MARK_LIFE_TIME = HIT_MARK_FADE_TIME + 2000f.toInt()
}
