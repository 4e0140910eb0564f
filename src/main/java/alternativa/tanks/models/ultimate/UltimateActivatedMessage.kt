package alternativa.tanks.models.ultimate

import alternativa.tanks.entity.EntityMessage

/**
 * Sent to a tank when its ultimate is activated.
 */
object UltimateActivatedMessage : EntityMessage
