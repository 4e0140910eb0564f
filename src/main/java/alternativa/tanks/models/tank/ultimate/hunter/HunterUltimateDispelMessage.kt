/*
 * Entity message carrying the lightning points of a hunter ultimate dispel.
 */
package alternativa.tanks.models.tank.ultimate.hunter

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class HunterUltimateDispelMessage(val lightingPoints: List<Vector3>) : EntityMessage
