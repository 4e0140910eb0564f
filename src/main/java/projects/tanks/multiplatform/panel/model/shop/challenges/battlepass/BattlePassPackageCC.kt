/*
 * Carries a battle pass package's name and description; with the no-argument constructor both stay
 * unset, and toString throws until they are assigned.
 */
package projects.tanks.multiplatform.panel.model.shop.challenges.battlepass

class BattlePassPackageCC() {
lateinit var description: String
lateinit var name: String
constructor(description: String, name: String) : this() {
    this.description = description
    this.name = name
}
override fun toString(): String {
    var result = "BattlePassPackageCC ["
    result += "description = " + description + ' '
    result += "name = " + name + ' '
    result += "]"
    return result
}
}
