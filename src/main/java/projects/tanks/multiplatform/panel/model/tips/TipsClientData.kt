/*
 * Carries one tip text with its minRank and maxRank bounds; TipsLoaderModelBase decodes lists of
 * this type.
 */
package projects.tanks.multiplatform.panel.model.tips

open class TipsClientData {
    var maxRank: Int = 0
    var minRank: Int = 0
    /**
     * tip has no default, so toString throws UninitializedPropertyAccessException if the
     * no-argument constructor was used and tip was never assigned.
     */
    lateinit var tip: String
    constructor()
    constructor(maxRank: Int, minRank: Int, tip: String) {
        this.maxRank = maxRank
        this.minRank = minRank
        this.tip = tip
    }

    override fun toString(): String {
        var str: String = "TipsClientData ["
        str += "maxRank = " + maxRank + " "
        str += "minRank = " + minRank + " "
        str += "tip = " + tip + " "
        str += "]"
        return str
    }
}
