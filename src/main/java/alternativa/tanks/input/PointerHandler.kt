package alternativa.tanks.input

/**
 * Интерфейс для обработки действий указателей.
 */
interface PointerHandler {

    /**
     * Активировать указатель.
     */
    fun activate(pointerIndex: Int, pointerPosition: PointerPosition): Boolean

    /**
     * Обновить позицию указателя.
     */
    fun update(pointerIndex: Int, pointerPosition: PointerPosition)

    /**
     * Деактивировать указатель.
     */
    fun deactivate(pointerIndex: Int, pointerPosition: PointerPosition)

}
