/*
 * Holds one donation's list of goods and a time value, and prints both for debugging.
 */
package projects.tanks.multiplatform.panel.model.donationalert.types

class DonationData {

    /**
     * Has no default, so calling toString on an instance built with the empty constructor throws
     * until goods is assigned.
     */
    lateinit var goods : List<GoodsInfoData>

    var time : Long = 0L

    constructor()
    constructor(goods: List<GoodsInfoData>, time: Long){
        this.goods = goods
        this.time = time
    }
    override fun toString() : String{
        var result = "DonationData ["
        result += "goods = " + goods + " "
        result += "time = " + time + " "
        result += "]"
        return result
    }
}
