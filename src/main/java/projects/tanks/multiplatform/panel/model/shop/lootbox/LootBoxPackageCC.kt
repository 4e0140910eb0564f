/*
 * Plain data holder for a package's count and name; toString prints both fields inside brackets.
 */
package projects.tanks.multiplatform.panel.model.shop.lootbox

open class LootBoxPackageCC {
    
    var count: /*int*/ Int = 0

    /**
     * Lateinit: after the no-argument constructor, reading name, including through toString,
     * throws until it is assigned.
     */
    lateinit var name: String

    constructor()

    constructor(count: /*int*/ Int, name: String) {
        this.count = count
        this.name = name
    }

    override fun toString(): String {
        var str = "LootBoxPackageCC ["
        str += "count = $count" + " "
        str += "name = $name" + " "
        str += "]"
        return str
    }
}
