package alternativa.tanks.battle.weapons.types.shaft

/** Interpolating of value in interval [a,b].  */
class LinearInterpolator(var a: Float = 0f, var b: Float = 1f) {

    fun setInterval(a: Float, b: Float) {
        this.a = a
        this.b = b
    }

    /** t - normalized value from the interval [0,1]  */
    fun interpolate(t: Float): Float {
        // t outside [0,1] is not clamped and extrapolates past a or b.
        return a + (b - a) * t
    }
}
