/*
 * Constructor data for DiscountModelBase: a float discount and two integer time counts. All three
 * default to zero, so toString works right after the no-argument constructor, unlike the lateinit
 * holders.
 */
package projects.tanks.multiplatform.garage.models.item.discount

class DiscountCC {
    var discount: Float = 0.0f
    var timeLeftInSeconds: Int = 0
    var timeToStartInSeconds: Int = 0

    constructor()

    constructor(discount: Float, timeLeftInSeconds: Int, timeToStartInSeconds: Int) {
        this.discount = discount
        this.timeLeftInSeconds = timeLeftInSeconds
        this.timeToStartInSeconds = timeToStartInSeconds
    }

    override fun toString(): String {
        var res = "DiscountCC ["
        res += "discount = " + discount + " "
        res += "timeLeftInSeconds = " + timeLeftInSeconds + " "
        res += "timeToStartInSeconds = " + timeToStartInSeconds + " "
        res += "]"
        return res
    }
}
