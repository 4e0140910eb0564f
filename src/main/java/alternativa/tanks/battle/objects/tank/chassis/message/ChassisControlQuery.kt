package alternativa.tanks.battle.objects.tank.chassis.message

import alternativa.tanks.entity.EntityMessage

/**
 * Сообщение, рассылаемое физическими контроллерами для чтения желаемого направления движения.
 */
data class ChassisControlQuery(
    /**
     * Результат выполнения запроса желаемого направления движения.
     * True, если желается движение вперёд или назад.
     */
    public var moving: Boolean = false,

    /**
     * Результат выполнения запроса желаемого направления движения.
     * True, если желается поворот.
     */
    public var turning: Boolean = false
) : EntityMessage {
    /**
     * Overwrites both answers and returns this same query, so one instance can be reused for every
     * request.
     */
    operator fun invoke(moving: Boolean, turning: Boolean) = apply {
        this.moving = moving
        this.turning = turning
    }
}
