/*
 * Holds one rank entry, an index and a name, with toString printing both.
 */
package projects.tanks.multiplatform.tanksservices.model.rankloader

class RankInfo {

    var index = 0
    /**
     * After the no-argument constructor this stays unset, so reading it, including through
     * toString, throws until it is assigned.
     */
    lateinit var name: String

    constructor() : super()

    constructor(index: Int, name: String) {
        this.index = index
        this.name = name
    }

    override fun toString(): String {
        var res = "RankInfo [index = $index ";
        res += "name = $name ";
        res += "]";

        return res
    }

}
