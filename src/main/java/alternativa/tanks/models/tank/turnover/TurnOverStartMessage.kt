/*
 * Singleton message sent when a tracked tank becomes overturned.
 */
package alternativa.tanks.models.tank.turnover

import alternativa.tanks.entity.EntityMessage

object TurnOverStartMessage : EntityMessage
