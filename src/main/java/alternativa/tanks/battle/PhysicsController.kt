package alternativa.tanks.battle

/**
 * Counterpart of PostPhysicsController, which is called after the step instead.
 */
interface PhysicsController {

    /**
     * Выполняется перед шагом физического симулятора.
     */
    fun runBeforePhysicsUpdate(dt: Float)
}
