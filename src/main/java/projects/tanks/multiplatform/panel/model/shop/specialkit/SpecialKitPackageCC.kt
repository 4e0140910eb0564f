/*
 * Plain holder for a special kit package's constructor data. The no-argument constructor leaves
 * the numbers at zero and the flags false; the full constructor sets every field.
 */
package projects.tanks.multiplatform.panel.model.shop.specialkit

class SpecialKitPackageCC() {
  
  var crystalsAmount: Int = 0
  
  var everySupplyAmount: Int = 0
  
  var goldAmount: Int = 0
  
  var itemsCount: Int = 0
  
  var premiumDurationInDays: Int = 0
  
  var showPremiumIcon: Boolean = false
  
  /**
   * Has no default, so reading texts before it is assigned, toString included, throws
   * UninitializedPropertyAccessException; after the no-argument constructor it must be set
   * separately.
   */
  lateinit var texts: List<projects.tanks.multiplatform.panel.model.shop.specialkit.ShopKitText>
  
  var withAdditionalItem: Boolean = false
  
  constructor(crystalsAmount: Int, everySupplyAmount: Int, goldAmount: Int, itemsCount: Int, premiumDurationInDays: Int, showPremiumIcon: Boolean, texts: List<projects.tanks.multiplatform.panel.model.shop.specialkit.ShopKitText>, withAdditionalItem: Boolean) : this() {
    this.crystalsAmount = crystalsAmount
    this.everySupplyAmount = everySupplyAmount
    this.goldAmount = goldAmount
    this.itemsCount = itemsCount
    this.premiumDurationInDays = premiumDurationInDays
    this.showPremiumIcon = showPremiumIcon
    this.texts = texts
    this.withAdditionalItem = withAdditionalItem
  }
  /**
   * Builds one bracketed line of name = value pairs, each followed by a space, e.g.
   * SpecialKitPackageCC [crystalsAmount = 0 everySupplyAmount = 0 ... withAdditionalItem = false
   * ].
   */
  override fun toString(): String {
    var result = "SpecialKitPackageCC ["
    result += "crystalsAmount = ${crystalsAmount} "
    result += "everySupplyAmount = ${everySupplyAmount} "
    result += "goldAmount = ${goldAmount} "
    result += "itemsCount = ${itemsCount} "
    result += "premiumDurationInDays = ${premiumDurationInDays} "
    result += "showPremiumIcon = ${showPremiumIcon} "
    result += "texts = ${texts} "
    result += "withAdditionalItem = ${withAdditionalItem} "
    
    result += "]"
    return result
  }
  
}
