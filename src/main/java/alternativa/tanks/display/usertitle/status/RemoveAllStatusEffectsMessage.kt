package alternativa.tanks.display.usertitle.status

import alternativa.tanks.entity.EntityMessage

/**
 * Сообщение-команда удаления всех эффектов из коллекции.
 */
object RemoveAllStatusEffectsMessage : EntityMessage
