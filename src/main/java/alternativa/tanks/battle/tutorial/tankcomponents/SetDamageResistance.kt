/*
 * Entity message carrying the resistance value sent when the armor effect starts.
 */
package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.tanks.entity.EntityMessage

class SetDamageResistance(val resistance: Float) : EntityMessage
