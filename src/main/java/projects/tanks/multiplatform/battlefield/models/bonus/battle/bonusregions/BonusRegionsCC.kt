/*
 * Carries a bonus-regions model's construction data as two lists, texture resources and placed
 * regions. Entries in both lists carry a BonusesType in regionType.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions

class BonusRegionsCC {
  lateinit var bonusRegionResources: List<BonusRegionResource>
  lateinit var bonusRegions: List<BonusRegionData>

  constructor() {
  }

  constructor(bonusRegionResources: List<BonusRegionResource>, bonusRegions: List<BonusRegionData>) {
    this.bonusRegionResources = bonusRegionResources
    this.bonusRegions = bonusRegions
  }

  override fun toString(): String {
    var res: String = "BonusRegionsCC [" 
    res += "bonusRegionResources = " + bonusRegionResources + " " 
    res += "bonusRegions = " + bonusRegions + " " 
    res += "]"
      
    return res
  }
}
