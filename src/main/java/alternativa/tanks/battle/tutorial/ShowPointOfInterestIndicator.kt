/*
 * Entity message that carries the arrow height, base arrow Z, circle size and a position callback.
 * positionProvider returns Unit, so any position it supplies must be written into the Vector3 it
 * receives. The colour offsets default to zero.
 */
package alternativa.tanks.battle.tutorial

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class ShowPointOfInterestIndicator(val arrowHeight: Float,
                                   val baseArrowZ: Float,
                                   val circleSize: Float,
                                   val positionProvider: (Vector3) -> Unit,
                                   val hueOffset: Float = 0f,
                                   val valueOffset: Float = 0f,
                                   val saturationOffset: Float = 0f) : EntityMessage {
}
