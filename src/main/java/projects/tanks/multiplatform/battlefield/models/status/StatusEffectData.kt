/*
 * Holds one status effect's duration, id and percent change; the empty constructor leaves all
 * three at zero, and toString prints them in declaration order.
 */
package projects.tanks.multiplatform.battlefield.models.status

class StatusEffectData {
  /**
   * Время жизни эффекта.
   */

  public var duration: Int = 0
  /**
   * Идентификатор эффекта.
   */

  public var effectId: Long = 0
  /**
   * На сколько процентов изменяются параметры объекта.
   */

  public var influencePercent: Int = 0
  constructor() {
  }

  /**
   * The argument order here is duration, effectId, influencePercent, unlike addEffect, which reads
   * effectId first.
   */
  constructor(duration: Int, effectId: Long, influencePercent: Int) {
    this.duration = duration
    this.effectId = effectId
    this.influencePercent = influencePercent
  }

  override fun toString(): String {
    var res =""
    res += "StatusEffectData [duration = " + this.duration + " "
    res += "effectId = " + this.effectId + " "
    res += "influencePercent = " + this.influencePercent + " "
    res += "]"
    return res
  }
}
