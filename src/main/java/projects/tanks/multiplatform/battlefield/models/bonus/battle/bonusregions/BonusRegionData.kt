/*
 * Holds one bonus region: a position, a rotation and a bonus type. Use the empty constructor and
 * set every field before use, or pass all three at once.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions

import alternativa.math.Vector3
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.BonusesType

class BonusRegionData {
  lateinit var position: Vector3
  lateinit var regionType: BonusesType
  lateinit var rotation: Vector3

  constructor() {
  }

  constructor(position: Vector3, regionType: BonusesType, rotation: Vector3) {
    this.position = position
    this.regionType = regionType
    this.rotation = rotation
  }

  /**
   * Reads every field, so it throws UninitializedPropertyAccessException while any lateinit field
   * is still unset.
   */
  override fun toString(): String {
    var res: String = "BonusRegionData [" 
    res += "position = " + position + " " 
    res += "regionType = " + regionType + " " 
    res += "rotation = " + rotation + " " 
    res += "]"
      
    return res
  }
}
