/*
 * Entity query message; a handler fills objectId, which otherwise stays 0.
 */
package alternativa.tanks.battle.weapons.types.tesla.components.globelightning

import alternativa.tanks.entity.EntityMessage

class GetGlobeObjectId : EntityMessage {
    var objectId = 0L
}
