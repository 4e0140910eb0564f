package alternativa.tanks.animations

/**
 * Ключевой кадр - точка анимации.
 */
data class AnimationKey(val time: Float, val value: Float)
