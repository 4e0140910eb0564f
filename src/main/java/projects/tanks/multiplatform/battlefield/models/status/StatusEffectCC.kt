/*
 * Holds the effect list that a status effect model is built with; after the empty constructor the
 * list stays unset, and toString would throw.
 */
package projects.tanks.multiplatform.battlefield.models.status

class StatusEffectCC {

  lateinit var effects: List<StatusEffectData>

  constructor() {
  }

  constructor(effects: List<StatusEffectData>) {
    this.effects = effects
  }

  override fun toString(): String {
    var res =""
    res += "StatusEffectCC [effects = " + this.effects + " "
    res += "]"
    return res
  }
}
