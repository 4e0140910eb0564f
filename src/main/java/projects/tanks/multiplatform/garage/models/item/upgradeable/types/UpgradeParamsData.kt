/*
 * Mutable holder for an item's upgrade parameters: initial and final plain and coin prices, a
 * level count and the GaragePropertyParams list. The full constructor sets every field. The empty
 * one leaves the Ints at 0 and properties unassigned.
 */
package projects.tanks.multiplatform.garage.models.item.upgradeable.types

open class UpgradeParamsData {
    
    var finalCoinUpgradePrice: Int = 0
    
    var finalUpgradePrice: Int = 0
    
    var initialCoinUpgradePrice: Int = 0
    
    var initialUpgradePrice: Int = 0
    
    /**
     * Lateinit, so reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var properties: List<GaragePropertyParams>
    
    var upgradeLevelsCount: Int = 0
    

    constructor()

    constructor(finalCoinUpgradePrice: Int, finalUpgradePrice: Int, initialCoinUpgradePrice: Int, initialUpgradePrice: Int, properties: List<GaragePropertyParams>, upgradeLevelsCount: Int) {
            this.finalCoinUpgradePrice = finalCoinUpgradePrice
            this.finalUpgradePrice = finalUpgradePrice
            this.initialCoinUpgradePrice = initialCoinUpgradePrice
            this.initialUpgradePrice = initialUpgradePrice
            this.properties = properties
            this.upgradeLevelsCount = upgradeLevelsCount
    }

    /**
     * Prints fields in declaration order. The properties list renders each GaragePropertyParams,
     * and each of those nests its PropertyData output.
     */
    override fun toString(): String {
        return "UpgradeParamsData [${""}" +
            "finalCoinUpgradePrice = $finalCoinUpgradePrice ${""}" +
            "finalUpgradePrice = $finalUpgradePrice ${""}" +
            "initialCoinUpgradePrice = $initialCoinUpgradePrice ${""}" +
            "initialUpgradePrice = $initialUpgradePrice ${""}" +
            "properties = $properties ${""}" +
            "upgradeLevelsCount = $upgradeLevelsCount ${""}" +
        "]"
    }
}
