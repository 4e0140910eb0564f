/*
 * Easing curves that map progress t to an eased value: easeInQuad starts slowly and easeOutQuad
 * ends slowly.
 */
package alternativa.tanks.battle.objects.tank.hud

object AnimationTransitions {
    fun easeInQuad(t: Float): Float {
        return t * t
    }

    fun easeOutBack(t: Float): Float {
        // Cubic curve peaking at 1.1 when t = 0.78
        val p = t - 0.78f
        val p2 = p * p
        return p * p2 - p2 + 1.1f
    }

    fun easeOutQuad(t: Float): Float {
        return t * (2 - t)
    }
}
