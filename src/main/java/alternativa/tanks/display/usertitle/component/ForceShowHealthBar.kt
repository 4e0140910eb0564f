package alternativa.tanks.display.usertitle.component

import alternativa.tanks.entity.EntityMessage

/**
 * Сообщение о принудительном показе полосы здоровья.
 */
class ForceShowHealthBar(val force: Boolean) : EntityMessage
