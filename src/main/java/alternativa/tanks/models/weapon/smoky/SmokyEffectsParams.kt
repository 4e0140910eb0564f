/*
 * Fixed tuning constants for Smoky shot effects: sound volume and delay, plane size, explosion
 * offset toward the camera, effect lifetime and decal radius.
 */
package alternativa.tanks.models.weapon.smoky

object SmokyEffectsParams {
    const val SHOT_SOUND_VOLUME: Float = 1.0f
    const val EXPLOSION_SOUND_DELAY: Float = 0.1f
    const val PLANE_LENGTH: Float = 210.0f
    const val PLANE_WIDTH: Float = 60.0f
    const val EXPLOSION_OFFSET_TO_CAMERA: Float = 110.0f
    const val SHOT_GRAPHIC_EFFECT_LIFE_TIME: Int = 100
    const val DECAL_RADIUS: Float = 250.0f
}
