/*
 * Singleton query message: it is sent to an entity and its mutable has flag is read back
 * afterwards, so one instance serves every query.
 */
package alternativa.tanks.battle.weapons.types.striker.components

import alternativa.tanks.entity.EntityMessage

object HasAnyRocketsMessage : EntityMessage {
    var has = false
}
