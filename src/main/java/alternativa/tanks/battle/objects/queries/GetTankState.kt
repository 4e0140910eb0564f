/*
 * Query message carrying a tank state, which defaults to DISABLED until answered.
 */
package alternativa.tanks.battle.objects.queries

import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.entity.EntityMessage

class GetTankState : EntityMessage {
    var state = ClientTankState.DISABLED
}
