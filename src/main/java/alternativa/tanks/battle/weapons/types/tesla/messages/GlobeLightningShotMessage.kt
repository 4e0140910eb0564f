/*
 * Entity message carrying a list of Vector3 positions for a globe lightning shot.
 */
package alternativa.tanks.battle.weapons.types.tesla.messages

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class GlobeLightningShotMessage(val positions: List<Vector3>) : EntityMessage
