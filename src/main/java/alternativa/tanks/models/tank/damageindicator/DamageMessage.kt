package alternativa.tanks.models.tank.damageindicator

import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battlefield.models.user.damageindicator.DamageIndicatorType

/**
 * Сообщение, запускаемое на субъекте - получателе урона или лечения.
 */
class DamageMessage(val indicatorType: DamageIndicatorType, val damageAmount: Int, val critical: Boolean, val fatal: Boolean) : EntityMessage
