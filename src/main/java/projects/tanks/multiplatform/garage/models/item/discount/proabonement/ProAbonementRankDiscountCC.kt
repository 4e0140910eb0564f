/*
 * Holds the constructor data for the pro-abonement rank discount model: a per-rank discount
 * percentage, defaulting to zero.
 */
package projects.tanks.multiplatform.garage.models.item.discount.proabonement

class ProAbonementRankDiscountCC (

        var percentDiscountPerRank: Double = 0.0

){
        override fun toString(): String{
                return "ProAbonementRankDiscountCC [percentDiscountPerRank = $percentDiscountPerRank ]"
        }
}
