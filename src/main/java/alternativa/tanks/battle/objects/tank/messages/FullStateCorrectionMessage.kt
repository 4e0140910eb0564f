/*
 * Singleton EntityMessage with no fields, shared across all senders.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage

object FullStateCorrectionMessage : EntityMessage
