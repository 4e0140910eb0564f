package alternativa.tanks.battle

/**
 * Объект на сцене, чьи графические представления зависят от физики.
 */
interface PhysicsInterpolator {

    /**
     * Enabled by default; override to skip interpolation for this object.
     */
    val isPhysicsInterpolatorEnabled: Boolean get() = true

    fun interpolatePhysicsState(interpolationCoeff: Float)
}
