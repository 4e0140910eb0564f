/*
 * Entity message carrying one position vector that is fixed at construction.
 */
package alternativa.tanks.battle.weapons.types.scorpio.messages

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class InitAimedRocketMessage(val position: Vector3) : EntityMessage
