package alternativa.tanks.battle

import alternativa.tanks.World
import kotlin.reflect.KClass

/**
 * Battle data is addressed by KClass. getBattleData is nullable, so callers must handle the case
 * where no object is stored for the requested class.
 */
interface BattleService {
    /**
     * Объект, содержащий состояние игры на текущем поле боя
     */
    val world: World

    /**
     * Активен ли бой
     */
    val isBattleActive: Boolean

    /**
     * Количество времени на респавн
     */
    val respawnDuration: Int

    /**
     * Момент времени в мс от появления респавна трупа, когда происходит смена локации камеры
     * (при условии, что игрок не пытался респавниться ранее)
     */
    val respawnCameraDelayMs: Int

    /**
     * Время в мс, когда труп игрока находится на поле боя
     */
    val wreckOnFieldDurationMs: Int

    /**
     * Сохраняет объект в контейнер по классу
     */
    fun <T : Any> putBattleData(dataClass: KClass<T>, data: T)

    /**
     * Получает объект из контейнера по классу
     */
    fun <T : Any> getBattleData(dataClass: KClass<T>): T?

    /**
     * Убирает объект из контейнера по классу
     */
    fun <T : Any> clearBattleData(dataClass: KClass<T>)
}
