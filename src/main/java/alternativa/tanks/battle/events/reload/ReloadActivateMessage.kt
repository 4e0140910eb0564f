/*
 * A stateless singleton entity message with no payload; receivers react to its identity.
 */
package alternativa.tanks.battle.events.reload

import alternativa.tanks.entity.EntityMessage

object ReloadActivateMessage : EntityMessage
