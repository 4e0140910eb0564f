/*
 * Entity message carrying despawnDelayMs, an Int delay fixed at construction.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage

class ScheduleDespawnMessage(val despawnDelayMs: Int) : EntityMessage
