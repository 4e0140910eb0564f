/*
 * Holds the constructor data for the premium notifier model, a lifetime in seconds, which is
 * decoded by the codec that PremiumNotifierModelBase registers.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.premium

open class PremiumNotifierCC() {
    var lifeTimeInSeconds: Int = 0
    constructor(lifeTimeInSeconds: Int) : this() {
        this.lifeTimeInSeconds = lifeTimeInSeconds
    }
    override fun toString(): String {
        return "PremiumNotifierCC [lifeTimeInSeconds = " + lifeTimeInSeconds + " " + "]"
    }
}
