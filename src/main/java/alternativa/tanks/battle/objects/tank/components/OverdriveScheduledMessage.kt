/*
 * A data-free singleton message whose type alone signals the event.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage

object OverdriveScheduledMessage : EntityMessage
