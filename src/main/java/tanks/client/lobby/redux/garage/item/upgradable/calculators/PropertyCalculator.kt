package tanks.client.lobby.redux.garage.item.upgradable.calculators

/**
 * Интерфейс для вычисления и преобразования свойств улучшаемых предметов.
 */
interface PropertyCalculator {
    /**
     * Возвращает точность.
     */
    val precision: Int

    /**
     * Возвращает значение свойства для заданного уровня улучшения
     *
     * @param level - уровень улучшения свойства
     */
    fun getValue(level: Int): String

    /**
     * Вычисляет разницу между значениями свойства для заданного и следующего уровней.
     *
     * @param level - текущий уровень улучшения.
     */
    fun getDelta(level: Int): String
}
