/*
 * PID controller whose integral sum and previous error persist between calls to getControlAction
 * until clear resets them.
 */
package alternativa.physics

class Regulator(var pk: Float = 0.0f, var ik: Float = 0.0f, var dk: Float = 0.0f, var errorAdderLimit: Float = 1f) {

    private var errorAdder: Float = 0f
    private var oldError: Float = 0f

    fun init(p: Float = pk, i: Float = ik, d: Float = dk) {
        pk = p
        ik = i
        dk = d
    }

    fun clear() {
        oldError = 0f
        errorAdder = 0f
    }

    fun getControlAction(error: Float, dt: Float): Float {

        val pa = pk * error

        var ia = 0.0f
        if (ik > 0.0f) {
            // Trapezoid step: with ik 2, old error 0, error 1 and dt 0.1, it adds 0.5·0.1·2 = 0.1,
            // then clamps to ±errorAdderLimit.
            val errorDelta = (oldError + error) / 2 * dt
            ia = (errorAdder + errorDelta * ik).coerceIn(-errorAdderLimit, errorAdderLimit)
            errorAdder = ia
        }

        // The derivative uses the raw error change and is not divided by dt.
        val da = dk * (error - oldError)
        oldError = error

        return pa + ia + da

    }

}
