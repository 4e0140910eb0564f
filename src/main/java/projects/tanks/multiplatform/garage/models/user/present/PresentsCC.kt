/*
 * Carries a list of PresentItem records as construction data for PresentProfileModelBase; with the
 * no-argument constructor, presents stays unset and toString throws.
 */
package projects.tanks.multiplatform.garage.models.user.present

class PresentsCC {
    lateinit var presents: List<PresentItem>

    constructor()

    constructor(presents: List<PresentItem>) {
        this.presents = presents
    }

    override fun toString(): String {
        var result = "PresentsCC ["
        result += "presents = " + presents + " "
        result += "]"
        return result
    }
}
