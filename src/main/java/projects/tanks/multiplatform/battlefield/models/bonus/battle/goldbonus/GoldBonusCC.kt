/*
 * Carries a gold bonus model's construction data as a list of BonusRegionData entries. With the
 * empty constructor, regionsData must be set before it is read.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.battle.goldbonus

import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionData

class GoldBonusCC {
  lateinit var regionsData: List<BonusRegionData>

  constructor() {
  }

  constructor(regionsData: List<BonusRegionData>) {
    this.regionsData = regionsData
  }

  override fun toString(): String {
    var res: String = "GoldBonusCC [" 
    res += "regionsData = " + regionsData + " " 
    res += "]"
      
    return res
  }
}
