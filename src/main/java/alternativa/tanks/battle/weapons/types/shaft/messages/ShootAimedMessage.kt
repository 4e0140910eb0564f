/*
 * Entity message carrying the energy value used for an aimed shot.
 */
package alternativa.tanks.battle.weapons.types.shaft.messages

import alternativa.tanks.entity.EntityMessage

class ShootAimedMessage(val shotEnergy: Float) : EntityMessage
