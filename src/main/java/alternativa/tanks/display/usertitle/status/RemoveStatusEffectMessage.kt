package alternativa.tanks.display.usertitle.status

import alternativa.tanks.entity.EntityMessage

/**
 * Сообщение-команду удаления эффекта из коллекции
 */
class RemoveStatusEffectMessage(var statusEffectEnum: StatusEffectEnum) : EntityMessage
