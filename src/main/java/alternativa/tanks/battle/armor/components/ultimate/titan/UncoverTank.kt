/*
 * Entity message pairing a tank id with a generator id.
 */
package alternativa.tanks.battle.armor.components.ultimate.titan

import alternativa.tanks.entity.EntityMessage

class UncoverTank(val tankId: Long, val generatorId: Long) : EntityMessage
