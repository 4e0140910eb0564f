/*
 * Entity message carrying one Vector3 position for a globe lightning explosion.
 */
package alternativa.tanks.battle.weapons.types.tesla.messages

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class GlobeLightningExplodeMessage(val position: Vector3) : EntityMessage
