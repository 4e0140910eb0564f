/*
 * Pairs a drop-zone texture with a bonus type. With the empty constructor, both lateinit fields
 * must be assigned before they are read.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions

import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.BonusesType

class BonusRegionResource {
  lateinit var dropZoneResource: TextureResource
  lateinit var regionType: BonusesType

  constructor() {
  }

  constructor(dropZoneResource: TextureResource, regionType: BonusesType) {
    this.dropZoneResource = dropZoneResource
    this.regionType = regionType
  }

  /**
   * Throws UninitializedPropertyAccessException if either field has not been assigned yet.
   */
  override fun toString(): String {
    var res: String = "BonusRegionResource [" 
    res += "dropZoneResource = " + dropZoneResource + " " 
    res += "regionType = " + regionType + " " 
    res += "]"
      
    return res
  }
}
