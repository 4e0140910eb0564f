/*
 * Carries one user's premium flag in the lists passed to PremiumNotifierModelBase.sendData. The
 * no-argument constructor leaves hasPremium false, and toString appends the AbstractNotifier text.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.premium

import projects.tanks.multiplatform.tanksservices.model.notifier.AbstractNotifier

open class PremiumNotifierData() : AbstractNotifier() {
    var hasPremium: Boolean = false
    constructor(hasPremium: Boolean) : this() {
        this.hasPremium = hasPremium
    }
    override fun toString(): String {
        return "PremiumNotifierData [hasPremium = " + hasPremium + " " + super.toString() + "]"
    }
}
