/*
 * A stateless entity message that makes CtfFlagCarrier clear its flag and stop ticking.
 */
package alternativa.tanks.models.battle.ctf

import alternativa.tanks.entity.EntityMessage

object DetachFlagMessage : EntityMessage
