package alternativa.tanks.battle.objects.tank.bot

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

/**
 * Сообщение для добавления в навигацию бота точки.
 */
class AddNavigationPoint(
    /**
     * Точка, которую нужно добавить.
     */
    val point: Vector3
) : EntityMessage
