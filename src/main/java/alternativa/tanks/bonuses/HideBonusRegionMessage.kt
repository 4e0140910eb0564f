package alternativa.tanks.bonuses

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

/**
 * Сообщение о скрытии зоны появления бонусов.
 */
class HideBonusRegionMessage(val regionPosition: Vector3) : EntityMessage
