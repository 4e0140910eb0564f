/*
 * Payload-free singleton entity message, identified only by its type.
 */
package alternativa.tanks.models.tank.suicude

import alternativa.tanks.entity.EntityMessage

object DisableAutoSuicideMessage : EntityMessage
