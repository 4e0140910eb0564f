/*
 * Singleton message sent when a tracked tank stops being overturned.
 */
package alternativa.tanks.models.tank.turnover

import alternativa.tanks.entity.EntityMessage

object TurnOverEndMessage : EntityMessage
