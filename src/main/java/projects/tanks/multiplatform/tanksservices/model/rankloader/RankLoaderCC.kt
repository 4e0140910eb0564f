/*
 * Carries the list of rank entries as the rank loader model's construction data, with toString
 * printing the list through each entry's own toString.
 */
package projects.tanks.multiplatform.tanksservices.model.rankloader

class RankLoaderCC {

    lateinit var ranks: List<RankInfo>

    constructor() : super()

    constructor(ranks: List<RankInfo>) {
        this.ranks = ranks
    }

    override fun toString(): String {
        var res = "RankLoaderCC [ranks = $ranks ";
        res += "]";

        return res
    }

}
