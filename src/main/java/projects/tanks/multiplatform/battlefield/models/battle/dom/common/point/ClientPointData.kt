/*
 * Carries one control point's data: active flag, id, name, position, score and its change rate,
 * owning side and tank ids, filled either by the full constructor or field by field after the
 * empty one.
 */
package projects.tanks.multiplatform.battlefield.models.battle.dom.common.point

import alternativa.math.Vector3

open class ClientPointData() {
var active: Boolean = false
var id: Int = 0
lateinit var name: String
lateinit var position: Vector3
var score: Float = 0.0f
var scoreChangeRate: Float = 0.0f
lateinit var state: ControlPointState
lateinit var tankIds: List<Long>
constructor(active: Boolean, id: Int, name: String, position: Vector3, score: Float, scoreChangeRate: Float, state: ControlPointState, tankIds: List<Long>) : this()  {
this.active = active
this.id = id
this.name = name
this.position = position
this.score = score
this.scoreChangeRate = scoreChangeRate
this.state = state
this.tankIds = tankIds
}
/**
 * Throws if name, position, state or tankIds is still unset, as any read of an unassigned lateinit
 * field does.
 */
override fun toString(): String {
  var res = "ClientPointData [" 
   res += "active = " + this.active + " "
   res += "id = " + this.id + " "
   res += "name = " + this.name + " "
   res += "position = " + this.position + " "
   res += "score = " + this.score + " "
   res += "scoreChangeRate = " + this.scoreChangeRate + " "
   res += "state = " + this.state + " "
   res += "tankIds = " + this.tankIds + " "
  res += "]"
  return res
}
}
