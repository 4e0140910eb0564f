package tanks.client.lobby.redux.garage.item.upgradable.calculators

/**
 * Интерфейс для вычисления значения свойств улучшаемых предметов.
 */
interface PropertyValueCalculator {
    /**
     * Вычисляет значения свойства для заданного уровня улучшения
     *
     * @param level - уровень улучшения свойства
     */
    fun getNumberValue(level: Int): Double
}
