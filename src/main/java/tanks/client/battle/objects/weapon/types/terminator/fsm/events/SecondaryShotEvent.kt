/*
 * Entity message that carries only the index of the barrel for a secondary shot.
 */
package tanks.client.battle.objects.weapon.types.terminator.fsm.events

import alternativa.tanks.entity.EntityMessage

class SecondaryShotEvent(
        var barrelIndex: Int
) : EntityMessage
