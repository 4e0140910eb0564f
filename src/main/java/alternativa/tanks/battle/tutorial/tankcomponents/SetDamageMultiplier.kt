/*
 * Entity message carrying the damage multiplier sent when the damage effect starts.
 */
package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.tanks.entity.EntityMessage

class SetDamageMultiplier(val multiplier: Float) : EntityMessage
